/*
 * Subclasses JPush's JCommonService without adding members, inheriting all its behaviour.
 */
package cn.vellara.biztravel.utils.push.lib.jpush;

import cn.jpush.android.service.JCommonService;

public class HCJPushCommonService extends JCommonService {
}
