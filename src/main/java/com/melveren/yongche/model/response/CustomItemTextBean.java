package com.melveren.yongche.model.response;

import java.io.Serializable;

/**
 * Base of the rows shown by CustomTextAdapter.
 */
public class CustomItemTextBean implements Serializable {
}
