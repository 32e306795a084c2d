package com.oracle.proxy.resource;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class mipmap {
        private mipmap() {
        }
    }

    public static final class plurals {
        private plurals() {
        }
    }

    public static final class string {
        private string() {
        }
    }
}
