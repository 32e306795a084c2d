package com.oracle.proxy.resource;

public final class BuildConfig {
}
