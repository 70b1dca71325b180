/*
 * Declares no constants or other members.
 */
package com.garvara.manager.scheme;

public class SchemeConst {
}
