package com.vivo.mobilead.model;

/** Stand-in for vivo's ad SDK (not the real SDK): the init settings. */
public class VAdConfig {
    public String mediaId;

    public static class Builder {
        private final VAdConfig config = new VAdConfig();

        public Builder setMediaId(String mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        /**
         * Dropped here; the real SDK asks the controller what it may read.
         */
        public Builder setCustomController(VCustomController controller) {
            return this;
        }

        public VAdConfig build() {
            return config;
        }
    }
}
