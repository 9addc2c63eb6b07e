// Stand-in for the RongCloud IM SDK (not served here): its server cannot be reached, so connect() reports an error.
package io.rong.imlib.model;

/** Details about the user handed to a customer-service chat; the app passes none. */
public class CSCustomServiceInfo {
}
