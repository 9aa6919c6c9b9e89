package com.galrelor.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * The known login platforms and the one the user last logged in with.
 */
public class PlatformManager {

    /**
     * Stands for "no platform yet": empty name.
     */
    private static final Platform NONE = new Platform() {
        @Override
        public String getPlatformName() {
            return "";
        }

        @Override
        public int getPlatformType() {
            return 0;
        }

        @Override
        public boolean isSupportAutoLogin() {
            return false;
        }
    };

    private static final PlatformManager INSTANCE = new PlatformManager();

    private final List<Platform> mPlatforms = new ArrayList<>();
    private Platform mLoginPlatform = NONE;

    private PlatformManager() {
    }

    public static PlatformManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addPlatform(Platform platform) {
        if (!mPlatforms.contains(platform)) {
            mPlatforms.add(platform);
        }
    }

    public synchronized void setLoginPlatform(Platform platform) {
        mLoginPlatform = platform == null ? NONE : platform;
    }

    /**
     * Never null: a platform with an empty name until someone logs in.
     */
    public synchronized Platform getLoginPlatform() {
        return mLoginPlatform;
    }
}
