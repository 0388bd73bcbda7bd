/*
 * Serializable pair of integers, process_type and is_success, both 0 when unset.
 */
package com.melveren.yongche.model.response;

import java.io.Serializable;

public class ResponseAccountRecord implements Serializable {
    public int process_type;
    public int is_success;
}
