// QQ SDK stand-in.
package com.tencent.tauth;

public class UiError {
}
