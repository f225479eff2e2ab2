// Stand-in for the Alipay SDK's network error (com.alipay.sdk.exception): the served SDK versions
// no longer have this class.
package com.alipay.sdk.exception;

public class NetErrorException extends Exception {
}
