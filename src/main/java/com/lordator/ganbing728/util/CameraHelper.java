package com.lordator.ganbing728.util;

/**
 * 拍照帮助类; 表单只创建它, 不调用任何成员
 */
public class CameraHelper {
}
