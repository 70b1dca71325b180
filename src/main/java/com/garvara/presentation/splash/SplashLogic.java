/*
 * Class with no fields and no behavior beyond a public no-argument constructor.
 */
package com.garvara.presentation.splash;

public class SplashLogic {
    public SplashLogic() {
        super();
        return;
    }
}
