package com.melveren.yongche.model.h5;

/**
 * Base of the parameters handed to web pages (and of Car, QueryFeeInfoResponse). No member of it is read by the app.
 */
public class BaseUserParam {
}
