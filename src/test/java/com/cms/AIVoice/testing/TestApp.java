package com.cms.AIVoice.testing;

import com.bellalia.common.BellaLiaApplication;

/**
 * The tests' Application while the manifest's com.quanebex.testai.MyApplication is not in the build: the base layer's
 * Application chain (BellaLiaApplication → BellaliaBaseApplication → DcApplication) as the app extends it.
 */
public class TestApp extends BellaLiaApplication {
}
