/*
 * Wraps one IpModel reference, passed through the constructor unchanged.
 */
package com.bellalia.common.bean;

import com.bellalia.common.IpModel;

public class EnvChangeEvent {
    public IpModel ipModel;

    public EnvChangeEvent(IpModel ipModel) {
        this.ipModel = ipModel;
    }
}
