package com.garvara;

public final class BuildConfig {
}
