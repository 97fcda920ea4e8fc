// 代替品（stand-in）：平台的 Properties。
package com.seedo.platform.config;

public class Properties extends java.util.Properties {
}
