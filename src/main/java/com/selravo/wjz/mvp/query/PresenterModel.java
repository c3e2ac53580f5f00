package com.selravo.wjz.mvp.query;

import java.io.Serializable;

/**
 * Base of the presenters' models; Serializable, as some travel as extras.
 */
public class PresenterModel implements Serializable {
}
