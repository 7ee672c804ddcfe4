package com.NORVOVAN.GGBondAdventure.qihu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
