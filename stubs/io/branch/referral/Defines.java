// Stand-in for Branch's Defines (the JSON keys the code reads).
package io.branch.referral;

public class Defines {
    public enum Jsonkey {
        Meta_Install_Referrer("meta_install_referrer");

        private final String key;

        Jsonkey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
