/*
 * Declares an ARouter provider with a single String-returning getter.
 */
package com.bellalia.router.medical.services;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMedicalLightAppServices extends IProvider {

    String getIdentityData();
}
