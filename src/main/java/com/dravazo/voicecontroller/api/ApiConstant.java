/*
 * Holds shared endpoint templates and defaults; the %s placeholders in each template are filled in
 * order.
 */
package com.dravazo.voicecontroller.api;

public interface ApiConstant {


    /**
     * Prefixes the three content endpoints but not the two account page URLs.
     */
    String baseUrl = "http://media-backend.example/";



    // 视频合集列表
    String videoSetListUrl = baseUrl + "api/open/special/video/getVideoSetList/%s-%s-%s-%s-%s-%s-%s.json";
    // 专题内容
    String subjectContentUrl = baseUrl + "api/open/vip/subject/getSubjectContent/%s-%s.json";
    //热门内容
    String hotContentUrl = baseUrl + "api/open/vip/first/getHotContent-%s-%s-%s-%s-%s-%s.json";

    //默认每页显示个数
    int pageSize = 2;

    // 默认Code
    String defaultCode = "N000000";
    // 支付页面
    String payPageUrl = "http://account-portal.example/pay.html";
    //我的包月
    String monthlyPageUrl = "http://account-portal.example/monthly.html";

}
