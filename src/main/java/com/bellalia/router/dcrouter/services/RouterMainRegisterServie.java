/*
 * Adds register success and failure callbacks to every login callback.
 */
package com.bellalia.router.dcrouter.services;

public interface RouterMainRegisterServie extends RouterMainLoginService{
    void registerSuccess();
    void registerFail();
}
