/*
 * Contract for the component that performs a registration and reports its result through the
 * callback.
 */
package com.garvara.component.account.register;

public interface RegisterAgent extends RegisterBasic {
    void register(RegisterBasic.RegisterArgs registerArgs, RegisterBasic.RegisterCallback registerCallback);
}
