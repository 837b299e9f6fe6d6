package com.evberix.com.receiver;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送的自定义服务
 */
public class PushService extends JCommonService {
}
