package com.bellalia.common.http;

import java.io.Serializable;

/**
 * Base of the data models the server sends.
 */
public class BaseModel implements Serializable {
}
