package com.selravo.wjz.model.api;

import java.io.Serializable;

/**
 * Base of the app's beans; Serializable so they can travel as extras.
 */
public class BaseModel implements Serializable {
}
