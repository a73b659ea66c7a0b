/*
 * Serializable, so it can be put whole into a Bundle. _id is reached only through get_id and
 * set_id, while duration is a public field.
 */
package com.calvotec.cms.ai.translate.bean;

import java.io.Serializable;

/**
 * The translation session that filegpt/app/startTranslateSession created. duration is kept on the
 * device: the recording time already spent in this session (ms), saved across screen restarts.
 */
public class CreateSessionResp implements Serializable {
    private String _id;

    public long duration;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
