/*
 * Brand entry data: links, name, labels, status, description, media list and an HTML introduction.
 * Fields absent from the JSON keep these empty defaults rather than null.
 */
package com.cyrotec.app.mass.ad.apiEntity;

import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;

import java.util.ArrayList;
import java.util.List;

public class BrandEntryResult {
    public String target_url = "";
    public String pic_url = "";
    public String name = "";//品牌名称
    public String portrait = "";//走势图标签
    public long status = 0;//状态
    public String desp = "";//商品描述
    public List<VideoPicUploadEntity> video_img = new ArrayList<>();
    public String content = ""; //工厂简介html

}
