package com.garvara.manager.service;

/**
 * The server gave no GUID for this device, so the app cannot start.
 */
public class NoGuidError extends Exception {
}
