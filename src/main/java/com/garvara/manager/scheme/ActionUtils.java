/*
 * Static registry mapping iznb URI hosts to their ActionImpl handlers, filled once at class load
 * and read by SchemeDispatcher.
 */
package com.garvara.manager.scheme;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionUtils {
    private static Map actions = null;

    static {
        // Runs once per class load, so the null check always finds the map unset.
        synchronized (ActionUtils.class) {
            if (actions == null) {
                actions = new ConcurrentHashMap();
                // SchemeDispatcher never looks up an empty host, so this entry is not reached
                // through dispatchUri.
                actions.put("", new NoOpAction());
                actions.put("home", new HomeTabAction());   //首页
                actions.put("community", new CommunityTabAction());//社区
                actions.put("promotion", new PromotionTabAction());
                actions.put("user", new UserTabAction());//我的
                actions.put("redirect",new RedirectAction()); //应用内跳转
            }
        }
    }

    /**
     * Returns null for an unregistered host, and the match is case-sensitive ("Home" finds
     * nothing); a null key throws from ConcurrentHashMap.
     */
    public static ActionImpl getActionImpl(String key) {
        return (ActionImpl) actions.get(key);
    }
}
