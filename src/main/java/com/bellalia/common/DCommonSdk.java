package com.bellalia.common;

/**
 * The common library's SDK entry; initSdk and the shared state live in AbsDCommonSdk.
 */
public class DCommonSdk extends AbsDCommonSdk {
}
