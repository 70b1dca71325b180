/*
 * Keeps three red-dot values in memory and derives a fourth from them. Readers call getUpdateRed
 * with a type, and writers call setUpdateRed or cleanUpdateRed. Every write posts a
 * RedPointChangedEvent on the global bus so that views can read the values again.
 */
package com.garvara.manager.service;

import com.garvara.component.Global;
import com.garvara.component.event.RedPointChangedEvent;
import com.garvara.component.utils.Singleton;

/**
 * Red points: 0 the promotion tab's, 1 the unread message count, 2 the update button's; 10001 is
 * the user tab's, on while a message or an update is unseen. Each change posts
 * RedPointChangedEvent with its type.
 */
public class RedPointManager {

    private static final Singleton<RedPointManager, Object> instanceHolder = new RedPointManagerSingleton();

    int pointRed;
    int messageRed;
    private int updateRed;

    RedPointManager() {
        // Every construction subscribes, so the server is asked for counts as soon as the instance
        // exists.
        init();
    }

    public static RedPointManager getInstance() {
        return instanceHolder.get(null);
    }

    /**
     * Asks the server for the unread counts; NotificationSubscriber sets them.
     */
    public void init() {
        ZNBService.getInstance().getNotification().subscribe(new NotificationSubscriber(this));
    }

    public int getUpdateRed(int type) {
        switch (type) {
            case 0:
                return pointRed;
            case 1:
                return messageRed;
            case 2:
                return updateRed;
            case 10001:
                // Example: messageRed 3 and updateRed 0 give 1; pointRed is never counted here.
                return messageRed != 0 || updateRed != 0 ? 1 : 0;
            default:
                return 0;
        }
    }

    public void setUpdateRed(int type, int value) {
        if (type == 0) {
            pointRed = value;
        } else if (type == 1) {
            messageRed = value;
        } else if (type == 2) {
            updateRed = value;
        }
        // The event is posted even for a type that stores nothing, such as 10001, whose value is
        // only ever derived in getUpdateRed.
        Global.getInstance().getBus().post(new RedPointChangedEvent(type));
    }

    public void cleanUpdateRed(int type) {
        setUpdateRed(type, 0);
    }
}
