// Stand-in for VasSonic's com.tencent.sonic.sdk.SonicConfig: the engine's settings (none are needed
// by a pass-through engine).
package com.tencent.sonic.sdk;

public class SonicConfig {
    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
