/*
 * Second stage of ZNBService.feedback. It takes the image md5 list produced upstream and joins it
 * with the contact and content captured at construction. It attaches a JSON-serialised
 * buildDeviceInfo snapshot as env and posts the request through the HTTPS config facade, returning
 * that response Observable.
 */
package com.garvara.manager.service;

import cn.garvara.proto.appserver.feedback.FeedbackProto;

import com.alibaba.fastjson.JSON;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class FeedbackSubmitFunc implements Func1<List<String>, Observable<FeedbackProto.AppFeedbackRsp>> {
    final ZNBService service;
    final String contact;
    final String content;

    FeedbackSubmitFunc(ZNBService service, String contact, String content) {
        this.service = service;
        this.contact = contact;
        this.content = content;
    }

    @Override
    public Observable<FeedbackProto.AppFeedbackRsp> call(List<String> md5s) {
        FeedbackProto.AppFeedbackReq req = new FeedbackProto.AppFeedbackReq();
        req.contact = contact;
        req.images = md5s;
        req.content = content;
        req.env = JSON.toJSONString(ZNBService.buildDeviceInfo());
        return service.getConfigService().feedback(req);
    }
}
