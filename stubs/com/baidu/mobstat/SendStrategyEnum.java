// Stand-in for the analytics library's SendStrategyEnum (an outside library not served by any
// registry): a plain stand-in with the constant the app uses.
package com.baidu.mobstat;

public enum SendStrategyEnum {
	SET_TIME_INTERVAL
}
