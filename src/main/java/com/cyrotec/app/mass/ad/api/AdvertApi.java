/*
 * Declares request and response pairs for the promotion backend calls. Each request class names a
 * path in its @Post annotation's a attribute and extends YmtRequest, whose type argument ties it
 * to the response class it expects. Each response extends YmtResponse and only adds fields. A
 * caller builds a request through a constructor or by assigning its public fields; nothing here
 * performs I/O or shares state between classes. Several paths exist in more than one version (v1
 * to v7), and some classes share a path or a response type, so the path and type pairing, not the
 * class name, decides what is sent and what comes back.
 */
package com.cyrotec.app.mass.ad.api;

import com.cyrotec.app.fetchers.api.Post;
import com.cyrotec.app.mass.ad.apiEntity.AdBannerDataEntity;
import com.cyrotec.app.mass.ad.apiEntity.AdProductEntity;
import com.cyrotec.app.mass.ad.apiEntity.AdvertMarketingEntity;
import com.cyrotec.app.mass.ad.apiEntity.AdvertRecommendEntity;
import com.cyrotec.app.mass.ad.apiEntity.AdvertRecommendItemEntity;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvert;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertEffect;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertEffectDetail;
import com.cyrotec.app.mass.ad.apiEntity.BidAdvertHint;
import com.cyrotec.app.mass.ad.apiEntity.BrandEntryResult;
import com.cyrotec.app.mass.ad.apiEntity.CustomRecommendEntity;
import com.cyrotec.app.mass.ad.apiEntity.HelpInfoEntity;
import com.cyrotec.app.mass.ad.apiEntity.MyAdvertSetTopEntity;
import com.cyrotec.app.mass.ad.apiEntity.MyBidAdEffectEntity;
import com.cyrotec.app.mass.ad.apiEntity.MyBidTcoinBalanceEntity;
import com.cyrotec.app.mass.ad.apiEntity.PayDesk;
import com.cyrotec.app.mass.ad.apiEntity.PricingLevelEntity;
import com.cyrotec.app.mass.ad.apiEntity.PricingSuggestEntity;
import com.cyrotec.app.mass.ad.apiEntity.RecommendLoc;
import com.cyrotec.app.mass.ad.apiEntity.SkuInfo;
import com.cyrotec.app.mass.ad.apiEntity.SpuInfo;
import com.cyrotec.app.mass.ad.apiEntity.SupplyInfo;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectConsumeViewItem;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectProductItem;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectPromotionViewItem;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectSupplyHeaderViewItem;
import com.cyrotec.app.mass.ad.viewItem.PromoteSelectSupplyViewItem;
import com.cyrotec.app.mass.ad.viewItem.RealisationSelectSupplyViewItem;
import com.cyrotec.app.mass.pluginConnector.YmtRequest;
import com.cyrotec.app.mass.pluginConnector.YmtResponse;
import com.cyrotec.app.plugin.common.entity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicUploadEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 推广
 */
public class AdvertApi {
    /**
     * 获取竞价推广详细数据
     */
    @Post(a = "/ir/v5/auction/read_click_ad")
    public static class BidAdvertDetailRequest extends YmtRequest<BidAdvertDetailResponse> {
        /**
         * The only input of the detail call. Every other field of the reply is keyed to this
         * promotion id.
         */
        public long ad_id;

        public BidAdvertDetailRequest(long ad_id) {
            this.ad_id = ad_id;
        }
    }

    /**
     * Holds the start twice, in fields of different width: ad_start_date as an int and
     * ad_start_time as a long. Nothing here keeps the two in step, so reading code must pick the
     * one it needs.
     */
    public static class BidAdvertDetailResponse extends YmtResponse {

        public long product_id;

        public int ad_start_date;

        public List<String> layer;

        public List<String> ad_words;

        public long supply_id;

        public int level;

        public long daily_budget;

        /**
         * A single PricingLevelEntity here, while SmartPricingInfoResponse holds a list of the
         * same type under the same name recommend. Code that handles both replies cannot treat the
         * field alike.
         */
        public PricingLevelEntity recommend;

        public int score;

        public int ad_status;

        public String supply_name;

        public BidAdvertHint ad_reason;

        public BidAdvertEffect ad_effects;

        public ArrayList<String> notice;

        public ArrayList<String> recommend_title;

        public String area_info;

        public long ad_start_time;
    }

    /**
     * 竞价列表
     */
    @Post(a = "/ir/v3/auction/list_click_ad")
    public static class BidAdvertListRequest extends YmtRequest<BidAdvertListResponse> {
        /**
         * offset and page_size form the paging window. This constructor takes offset first, but
         * AdEffectRequest takes page_size before offset, so swapping the two ints there still
         * compiles.
         */
        public int offset;

        public int page_size;

        public BidAdvertListRequest(int offset, int page_size) {
            this.offset = offset;
            this.page_size = page_size;
        }
    }

    /**
     * One page of promotions plus account-wide data: a popup payload, the coin balance and an
     * effect summary arrive with the list.
     */
    public static class BidAdvertListResponse extends YmtResponse {
        public List<BidAdvert> ad_list;

        public CommonPopupEntity.PopPayloadEntity popup;

        public MyBidTcoinBalanceEntity balance; //竞价推广账户总剩余铜币

        public MyBidAdEffectEntity effect;
    }

    /**
     * 修改竞价推广状态
     */
    @Post(a = "/ir/v1/auction/open_ad")
    public static class BidAdvertChangeStatusRequest extends YmtRequest<BidAdvertChangeStatusResponse> {
        public long ad_id;

        /**
         * Stored exactly as passed; no range is checked here, so the caller must supply a value
         * the open_ad path accepts.
         */
        public int status;

        public BidAdvertChangeStatusRequest(long ad_id, int status) {
            this.ad_id = ad_id;
            this.status = status;
        }
    }

    public static class BidAdvertChangeStatusResponse extends YmtResponse {

        public int highlight; // 是否高亮
    }

    /**
     * 见于我的推广, 添加推广后, 选择商品列表
     * 已废弃
     */
    @Deprecated
    @Post(a = "/ir/v1/auction/select_product_list")
    public static class SelectProductListRequest extends YmtRequest<SelectProductListResponse> {
        /**
         * These fields are package-private, unlike the public fields elsewhere, so after
         * construction only code in this package or reflection can read them.
         */
        int offset;
        int page_size;

        public SelectProductListRequest(int offset, int page_size) {
            this.offset = offset;
            this.page_size = page_size;
        }
    }

    public static class SelectProductListResponse extends YmtResponse {


        public ArrayList<AdProductEntity> ad_list;
    }

    /**
     * 推广商品列表, 已废弃
     */
    @Post(a = "/ir/v1/auction/select_product_list")
    @Deprecated
    public static class PublishAdProductListRequest extends YmtRequest<PublishAdProductListResponse> {
        /**
         * Posts the same path as SelectProductListRequest with the same two fields. Only the
         * paired response differs: PublishAdProductListResponse also expects banner and layer.
         */
        int offset;
        int page_size;

        public PublishAdProductListRequest(int offset, int page_size) {
            this.offset = offset;
            this.page_size = page_size;
        }
    }

    public static class PublishAdProductListResponse extends YmtResponse {
        public ArrayList<AdProductEntity> ad_list;
        public ArrayList<AdBannerDataEntity> banner;
        public String layer;
    }

    /**
     * 删除竞价推广
     */
    @Post(a = "/ir/v5/auction/delete_ad")
    public static class BidAdvertDeleteRequest extends YmtRequest<BidAdvertDeleteResponse> {
        public long ad_id; // 竞价推广ID
        public BidAdvertDeleteRequest(long ad_id){
            this.ad_id=ad_id;
        }
    }

    /**
     * Declares no fields of its own, so a delete yields only what YmtResponse carries.
     */
    public static class BidAdvertDeleteResponse extends YmtResponse {

    }

    /**
     * 立即推广 自定义推广：拉取商品信息
     */
    @Post(a = "/ir/v2/auction/set_custom_click_ad")
    public static class AdvertCustomSetRequest extends YmtRequest<AdvertCustomSetResponse> {
        public long supply_id;  // 供求ID

        public long pricing;  // 出价

        /**
         * Both values are stored unchanged. pricing is a long, the same width as the pricing
         * fields of the publish and update requests.
         */
        public AdvertCustomSetRequest(long supply_id,long pricing){
            this.supply_id=supply_id;
            this.pricing=pricing;
        }
    }

    public static class AdvertCustomSetResponse extends YmtResponse {
        public List<String> layer;
        public List<String> ad_words;
        public String supply_name;
        public long daily_budget;
        public int level;
        public float visitor_factor; // 预计点击量
        public String unit; // 出价单位
        /**
         * Starts as an empty ArrayList, so it is non-null until something assigns it another
         * value.
         */
        public List<String> notice = new ArrayList<>();
        public String protocol;
    }

    /**
     * 提交竞价推广 自定义
     */
    @Post(a = "/ir/v2/auction/publish_ad")
    public static class PublishBidAdV2Request extends YmtRequest<PublishBidAdResponse> {
        /**
         * This class has no constructor, so callers assign each field directly; any field left
         * unset stays 0.
         */
        public long supply_id;
        public long pricing; // 用户出价
        public long daily_budget; // 用户设定预算
        public int ad_start_date; /* 广告开始时间 */
        public int level;
        public long ad_id;
    }

    /**
     * 批量提交竞价推广
     */
    @Post(a = "/ir/v4/auction/batch_publish_ad")
    public static class PublishBidAdV4Request extends YmtRequest<PublishBidAdResponse> {
        /**
         * Both lists are stored by reference through the constructors, so later changes to the
         * caller's lists show up in the request.
         */
        public ArrayList<Long> supply_ids;
        public ArrayList<Integer> ids;
        /**
         * A long, although both constructors take an int level, so the value is widened: 3 becomes
         * 3L.
         */
        public long level;
        public long daily_budget;
        public Map<String, Long> ad_pricings;

        /**
         * The short form sets daily_budget to 0 and leaves ad_pricings null. A batch without
         * pricing is therefore expressed by those defaults rather than by extra arguments.
         */
        public PublishBidAdV4Request(ArrayList<Long> supply_ids, ArrayList<Integer> ids, int level) {
            this.supply_ids = supply_ids;
            this.ids = ids;
            this.level = level;
            daily_budget = 0L;
        }

        public PublishBidAdV4Request(ArrayList<Long> supply_ids, ArrayList<Integer> ids, int level, Map<String, Long> ad_pricings, long daily_budget) {
            this.supply_ids = supply_ids;
            this.ids = ids;
            this.level = level;
            this.ad_pricings = ad_pricings;
            this.daily_budget = daily_budget;
        }
    }

    /**
     * Shared by PublishBidAdV2Request, PublishBidAdV4Request, PublishBidAdRequest and
     * UpdateAdItemRequest, so changing a field here changes the reply of all four calls.
     */
    public static class PublishBidAdResponse extends YmtResponse {
        public ArrayList<Integer> ids;
        public String img_url;
        public String target_url;
    }

    /**
     * 提交竞价推广
     */
    @Post(a = "/ir/v5/auction/publish_ad")
    public static class PublishBidAdV5Request extends YmtRequest<PublishAdvertV5Response> {
        public long supply_id;
        public long level;
        public long daily_budget;
        public Map<String, Long> ad_pricings;
        public ArrayList<Integer> area_id;

        /**
         * Mirrors the V4 short form for a single supply: daily_budget is 0, and ad_pricings and
         * area_id stay null.
         */
        public PublishBidAdV5Request(long supply_id, int level) {
            this.supply_id = supply_id;
            this.level = level;
            daily_budget = 0L;
        }

        public PublishBidAdV5Request(long supply_id, int level, Map<String, Long> ad_pricings, ArrayList<Integer> area_id, long daily_budget) {
            this.supply_id = supply_id;
            this.level = level;
            this.ad_pricings = ad_pricings;
            this.daily_budget = daily_budget;
            this.area_id = area_id;
        }
    }

    /**
     * Returns a single id rather than the ids list of PublishBidAdResponse, matching the single
     * supply_id of PublishBidAdV5Request.
     */
    public static class PublishAdvertV5Response extends YmtResponse {
        public long id;
        public String img_url;
        public String target_url;
    }

    /**
     * 拉取竞价推广报价信息, 智能推广
     */
    @Post(a = "/ir/v1/auction/read_pricing")
    public static class GetPricingInfoRequest extends YmtRequest<GetPricingInfoResponse> {
        /**
         * GetPricingInfoRequest and CustomPricingInfoRequest post the same path with the same
         * single field. Only the paired response differs: CustomPricingInfoResponse adds layer.
         */
        public long supply_id;

        public GetPricingInfoRequest(long supply_id) {
            this.supply_id = supply_id;
        }
    }

    public static class GetPricingInfoResponse extends YmtResponse {
        public PricingSuggestEntity pricing_suggest; // 推荐价格信息

        public int market_reserve_price; //单次点击业务员价格
        public ArrayList<String> ad_words; //热词
    }

    /**
     * 拉取初始报价,自定义推广
     *
     */
    @Post(a = "/ir/v1/auction/read_pricing")
    public static class CustomPricingInfoRequest extends YmtRequest<CustomPricingInfoResponse> {
        public long supply_id;

        public CustomPricingInfoRequest(long supply_id) {
            this.supply_id = supply_id;
        }
    }

    public static class CustomPricingInfoResponse extends YmtResponse {
        public PricingSuggestEntity pricing_suggest; // 推荐价格信息
        public int market_reserve_price; //单次点击业务员价格
        public ArrayList<String> ad_words; //相关热词
        public String layer; //初始阶梯
    }
    /**
     * 智能推广，拉取推荐阶梯
     *
     */
    @Post(a = "/ir/v4/auction/set_smart_click_ad")
    public static class SmartPricingInfoRequest extends YmtRequest<SmartPricingInfoResponse> {
        public long supply_id;
        public ArrayList<Integer> ids;
        public int sku_num;//客户预期点击量

        /**
         * ids is stored by reference, and sku_num is passed unchanged, with no check that it is
         * positive.
         */
        public SmartPricingInfoRequest(long supply_id, ArrayList<Integer> ids, int sku_num) {
            this.supply_id = supply_id;
            this.ids = ids;
            this.sku_num = sku_num;
        }
    }


    /**
     * recommend is a list here, compared with the single PricingLevelEntity in
     * BidAdvertDetailResponse.
     */
    public static class SmartPricingInfoResponse extends YmtResponse {
        public ArrayList<String> recommend_title; //靠前的几个阶梯名称
        public ArrayList<String> notice;
        public ArrayList<PricingLevelEntity> recommend; //分层阶梯
        public String protocol;
    }

    /**
     * 发布竞价推广
     */
    @Post(a = "/ir/v1/auction/publish_ad")
    public static class PublishBidAdRequest extends YmtRequest<PublishBidAdResponse> {

        /**
         * Version 1 of publish_ad. It carries the same fields as PublishBidAdV2Request except
         * level, and it too has no constructor, so each field must be assigned.
         */
        public long supply_id;

        public long pricing;  // 用户出价
        public long daily_budget;  // 用户预算
        public int ad_start_date;  // 广告开始时间
        public long ad_id;

    }

    /**
     * 默认预算
     */
    @Post(a = "/ir/v1/auction/read_default_budget")
    public static class ReadDefaultBudgetRequest extends YmtRequest<ReadDefaultBudgetResponse> {

    }

    /**
     * The request sends no fields of its own, so this reply carries only the default budget, its
     * description text and tcoin.
     */
    public static class ReadDefaultBudgetResponse extends YmtResponse {
        public long default_budget; // 默认的预算
        public String desc_text;    // 预算描述示意
        public long tcoin;
    }

    /**
     * 自定义推广, 修改竞价
     */
    @Post(a = "/ir/v1/auction/update_ad_item")
    public static class UpdateAdItemRequest extends YmtRequest<PublishBidAdResponse> {
        /**
         * Built two ways. The no-argument constructor leaves every field at 0 or null for the
         * caller to fill.
         */
        public long ad_id; //广告ID
        public long pricing; // 竞价
        public long daily_budget; // 预算
        public int type; // 修改类型
        public int is_twice_ok;
        public int ad_start_date; /* 广告开始时间 */
        public int level;
        public long supply_id;
        public Map<String, Long> ad_pricings;
        public UpdateAdItemRequest(){}
        /**
         * Sets only ad_id, daily_budget, type and is_twice_ok. pricing, level, supply_id and
         * ad_start_date stay 0, and ad_pricings stays null.
         */
        public UpdateAdItemRequest(long ad_id,long daily_budget,int type,int is_twice_ok){
            this.ad_id = ad_id;
            this.daily_budget = daily_budget;
            this.type = type;
            this.is_twice_ok = is_twice_ok;
        }
    }

    public static class UpdateAdItemResponse extends YmtResponse {
    }

    /**
     * 修改推广
     */
    @Post(a = "/ir/v1/auction/update_ad_item")
    public static class UpdateAdItemV5Request extends YmtRequest<UpdateAdItemV5Response> {
        /**
         * Posts the same path as UpdateAdItemRequest but adds area_id and pairs with the empty
         * UpdateAdItemV5Response instead of PublishBidAdResponse. It has no constructor.
         */
        public long ad_id;
        public Map<String, Long> ad_pricings;
        public int ad_start_date;
        public ArrayList<Integer> area_id;
        public long daily_budget;
        public int is_twice_ok;
        public int level;
        public long pricing;
        public long supply_id;
        public int type;
    }

    public static class UpdateAdItemV5Response extends YmtResponse {
    }

    /**
     * 切换为智能推广
     */
    @Post(a = "/ir/v2/auction/change_smart_click_ad")
    public static class ChangeSmartRequest extends YmtRequest<ChangeSmartResponse> {
        /**
         * There is no constructor, so ad_id must be assigned before the call or it is 0.
         */
        public long ad_id;
    }

    public static class ChangeSmartResponse extends YmtResponse {
    }

    /**
     * 进入自定义推广，获取推荐阶梯
     */
    @Post(a = "/ir/v5/auction/set_custom_click_ad")
    public static class NewAdvertCustomSetRequest extends YmtRequest<NewAdvertCustomSetResponse> {

        /**
         * Version 5 of set_custom_click_ad. The v2 form (AdvertCustomSetRequest) takes supply_id
         * and pricing, and the v4 form adds an ids list. Each version pairs with its own response,
         * so the path version decides the reply's shape.
         */
        public long supply_id;
        public long ad_id;
        public NewAdvertCustomSetRequest(long supply_id,long ad_id) {
            this.supply_id = supply_id;
            this.ad_id=ad_id;
        }
    }

    /**
     * recommend holds AdvertRecommendItemEntity items, while the smart counterpart
     * NewSmartPricingInfoResponse holds AdvertRecommendEntity. price_limit appears only in this
     * custom form.
     */
    public static class NewAdvertCustomSetResponse extends YmtResponse {

        public String protocol;
        public ArrayList<String> notice;
        public ArrayList<AdvertRecommendItemEntity> recommend;
        public int product_id;
        public int score;
        public String supply_name;
        public int price_limit;
        public HelpInfoEntity help_info;
    }

    /**
     * 智能推广，获取推荐预算
     */
    @Post(a = "/ir/v5/auction/set_smart_click_ad")
    public static class NewSmartPricingInfoRequest extends YmtRequest<NewSmartPricingInfoResponse> {

        public long supply_id;
        public long ad_id;
        public NewSmartPricingInfoRequest(long supply_id,long ad_id) {
            this.supply_id = supply_id;
            this.ad_id=ad_id;
        }
    }

    public static class NewSmartPricingInfoResponse extends YmtResponse {

        public String protocol;
        public ArrayList<String> notice;
        public ArrayList<AdvertRecommendEntity> recommend;
        public int product_id;
        public int score;
        public String supply_name;
        public HelpInfoEntity help_info;
    }

    /**
     * 自定义推广，设置竞价
     */
    @Post(a = "/ir/v4/auction/set_custom_click_ad")
    public static class NewMemberAdvertCustomSetRequest extends YmtRequest<NewMemberAdvertCustomSetResponse> {

        public long supply_id;
        public long ad_id;
        /**
         * The empty-list initialiser is always replaced by the constructor argument, so passing
         * null leaves ids null.
         */
        public List<Integer> ids = new ArrayList<>();
        public NewMemberAdvertCustomSetRequest(long supply_id,long ad_id,List<Integer> ids) {
            this.supply_id = supply_id;
            this.ad_id=ad_id;
            this.ids=ids;
        }
    }

    public static class NewMemberAdvertCustomSetResponse extends YmtResponse {
        public ArrayList<String> notice;
        public long daily_budget;
        public String protocol;
        public ArrayList<CustomRecommendEntity> recommend;
        /**
         * Arrives beside daily_budget; nothing in this class checks that daily_budget is not below
         * it.
         */
        public long min_daily_budget;
        public String click_unit;
    }

    /**
     * 申请添加推广品类
     */
    @Post(a = "/ir/v4/auction/apply_ad_product")
    public static class ApplyPromoteAddProductRequest extends YmtRequest<ApplyPromoteAddProductResponse> {
        public long product_id;
        public ApplyPromoteAddProductRequest(long product_id){
            this.product_id=product_id;
        }
    }

    public static class ApplyPromoteAddProductResponse extends YmtResponse {

    }

    /**
     * 见于我的推广, 添加推广后, 选择商品列表
     */
    @Post(a = "/ir/v4/auction/select_product")
    public static class PromoteSelectProductRequest extends YmtRequest<PromoteSelectProductResponse> {

    }

    public static class PromoteSelectProductResponse extends YmtResponse {

        public ArrayList<PromoteSelectProductItem> goods;
    }

    /**
     * 见于我的推广, 添加推广后, 选择推广效果列表
     */
    @Post(a = "/ir/v4/auction/select_promotion_location")
    public static class PromteSelectPromotionRequest extends YmtRequest<PromteSelectPromotionResponse> {

    }

    public static class PromteSelectPromotionResponse extends YmtResponse {

        public ArrayList<PromoteSelectPromotionViewItem> list;

        public CommonPopupEntity member_popup;
    }

    /**
     * Paged supply list for one product_id. product_id is an int here but a long in
     * ApplyPromoteAddProductRequest, so values must fit in 32 bits.
     */
    @Post(a = "/ir/v5/auction/select_product_list")
    public static class PromoteSelectSupplyRequest extends YmtRequest<PromoteSelectSupplyResponse> {

        public int product_id;
        public int offset;
        public int page_size;

        public PromoteSelectSupplyRequest(int product_id,int offset,int page_size) {
            this.product_id=product_id;
            this.offset=offset;
            this.page_size=page_size;
        }
    }

    public static class PromoteSelectSupplyResponse extends YmtResponse {

        /**
         * Both fields use viewItem classes directly, so changing those classes changes what this
         * response can hold.
         */
        public PromoteSelectSupplyHeaderViewItem banner;
        public ArrayList<PromoteSelectSupplyViewItem> ad_list;

    }

    /**
     * 推广预算配置
     */
    @Post(a = "/ir/v5/auction/config_budget")
    public static class PromoteSelectConsumeRequest extends YmtRequest<PromoteSelectConsumeResponse> {
        public long ad_id;

        public PromoteSelectConsumeRequest(long ad_id) {
            this.ad_id = ad_id;
        }
    }

    /**
     * budget lists the offered choices, and budget_max and budget_min give the bounds. Nothing
     * here clamps a chosen value into that range.
     */
    public static class PromoteSelectConsumeResponse extends YmtResponse {
        public List<PromoteSelectConsumeViewItem> budget;
        public long budget_max;
        public long budget_min;
    }

    /**
     * Pages the effect details of one promotion. The constructor order is ad_id, page_size,
     * offset, not offset first as in the list requests.
     */
    @Post(a = "/ir/v4/auction/read_click_ad_effect")
    public static class AdEffectRequest extends YmtRequest<AdEffectResponse> {

        public long ad_id;
        public int page_size;
        public int offset;
        public AdEffectRequest(long ad_id,int page_size,int offset) {
            this.ad_id = ad_id;
            this.page_size=page_size;
            this.offset=offset;
        }
    }

    public static class AdEffectResponse extends YmtResponse {

        public List<BidAdvertEffectDetail> effects;
    }

    /**
     * 限时改善推广
     */
    @Post(a = "/ir/v3/auction/improve_click_ad_effect")
    public static class ImproveAdRequest extends YmtRequest<ImproveAdResponse> {
        /**
         * An int, narrower than the long ad_id of the other requests. With no constructor, it
         * stays 0 unless assigned.
         */
        public int ad_id;
    }

    public static class ImproveAdResponse extends YmtResponse {

    }

    /**
     * Sends no fields; the marketing page content comes back in AdvertMarketingResponse.
     */
    @Post(a = "/ir/v3/auction/click_ad_marketing")
    public static class AdvertMarketingRequest extends YmtRequest<AdvertMarketingResponse> {}

    public static class AdvertMarketingResponse extends YmtResponse {
        public AdvertMarketingEntity.Banner banner;
        public AdvertMarketingEntity.Tip tip;
        public ArrayList<AdvertMarketingEntity.SellingPointEntity> selling_point;
        public ArrayList<AdvertMarketingEntity.Case> cases;
        /**
         * Defaults to 1, so it reads 1 until something assigns another value.
         */
        public int consult_tag = 1; //是否展示找客服选择推广计划
        public CommonPopupEntity buy_popup; //推广购买弹窗内容
        public ArrayList<AdvertMarketingEntity.Sku> sku_list; //推广sku列表
        public String protocol_content; //推广协议
    }

    /**
     * Both paging fields are private with no getter, so after construction only reflection can
     * reach them. The constructor takes offset before page_size.
     */
    @Post(a = "/ir/v7/list_my_impress_ad")
    public static class BidAdvertSetTopListRequest extends YmtRequest<BidAdvertSetTopListResponse> {
        private int offset;

        private int page_size;

        public BidAdvertSetTopListRequest(int offset, int page_size) {
            this.offset = offset;
            this.page_size = page_size;
        }
    }

    public static class BidAdvertSetTopListResponse extends YmtResponse {
        public List<MyAdvertSetTopEntity> ad_list; // 置顶推广供求列表
        public String pic_url; // 页头图片
    }

    /**
     * Search filters for the supply picker: five long ids, a keyword and a paging window.
     */
    @Post(a = "/ir/v6/select_product_list")
    public static class SupplySelectSupplyRequest extends YmtRequest<SupplySelectSupplyResponse> {

        public long search_cid1;//查询零部件大类
        public long search_cid2;//查询目录
        public long search_product_id;//查询品类
        public long search_breed_id;//查询品种
        public long search_location_id;//查询地域
        public int offset;
        public int page_size;
        public String keyword;

        /**
         * The parameter order is the five ids, then keyword, offset and page_size. The assignments
         * run in a different order, but each value lands in its own field.
         */
        public SupplySelectSupplyRequest(long search_cid1, long search_cid2, long search_product_id, long search_breed_id, long search_location_id, String keyword, int offset, int page_size) {
            this.search_cid1 = search_cid1;
            this.search_cid2 = search_cid2;
            this.search_product_id = search_product_id;
            this.search_breed_id = search_breed_id;
            this.search_location_id = search_location_id;
            this.offset = offset;
            this.keyword = keyword;
            this.page_size = page_size;
        }
    }

    /**
     * Uses the same banner type as PromoteSelectSupplyResponse but lists
     * RealisationSelectSupplyViewItem entries under product_list.
     */
    public static class SupplySelectSupplyResponse extends YmtResponse {

        public PromoteSelectSupplyHeaderViewItem banner;
        public ArrayList<RealisationSelectSupplyViewItem> product_list;

    }

    /**
     * Takes the same filters as SupplySelectSupplyRequest but no paging.
     * SupplyRealisationRequestV7 posts the v7 path and adds supply_id.
     */
    @Post(a = "/ir/v6/hot_recommend_hp")
    public static class SupplyRealisationRequest extends YmtRequest<SupplyRealisationResponse> {

        public long search_cid1;//查询零部件大类
        public long search_cid2;//查询目录
        public long search_product_id;//查询品类
        public long search_breed_id;//查询品种
        public long search_location_id;//查询地域
        public String keyword;
        public SupplyRealisationRequest(long search_cid1, long search_cid2, long search_product_id, long search_breed_id, long search_location_id,String keyword) {
            this.search_cid1 = search_cid1;
            this.search_cid2 = search_cid2;
            this.search_product_id = search_product_id;
            this.search_breed_id = search_breed_id;
            this.search_location_id = search_location_id;
            this.keyword = keyword;
        }
    }

    public static class SupplyRealisationResponse extends YmtResponse{
        public String title;// 供求为空页面文案
        public String subtitle;// 供求为空页面副标题
        public String empty_hint;
        public PayDesk pay_desk;
        public SpuInfo spu_info;
        public List<SkuInfo> sku_info;
        /**
         * Defaults to 1, so it reads 1 until something assigns another value.
         */
        public int has_supply = 1;//是否有供求
        public SupplyInfo supply_info;
    }

    /**
     * Sends the filters together with one chosen SkuInfo and SpuInfo, the same types that
     * SupplyRealisationResponse returns.
     */
    @Post(a = "/ir/v6/buy_hot_recommend")
    public static class SupplyBuyHotRequest extends YmtRequest<SupplyBuyHotResponse> {

        public long supply_id;
        public long search_cid1;//查询零部件大类
        public long search_cid2;//查询目录
        public String keyword;
        public long search_product_id;//查询品类
        public long search_breed_id;//查询品种
        public long search_location_id;//查询地域
        public SkuInfo sku_info;
        public SpuInfo spu_info;

        /**
         * The parameter order differs from the field order: supply_id comes first, then the five
         * ids, then sku_info, keyword and spu_info. Both objects are stored by reference.
         */
        public SupplyBuyHotRequest(long supply_id, long search_cid1, long search_cid2, long search_product_id, long search_breed_id, long search_location_id, SkuInfo sku_info, String keyword, SpuInfo spu_info) {
            this.search_cid1 = search_cid1;
            this.search_cid2 = search_cid2;
            this.keyword = keyword;
            this.search_product_id = search_product_id;
            this.search_breed_id = search_breed_id;
            this.search_location_id = search_location_id;
            this.sku_info = sku_info;
            this.spu_info = spu_info;
            this.supply_id = supply_id;
        }
    }

    public static class SupplyBuyHotResponse extends YmtResponse {

        public String target_url;// 跳转地址，如果有跳转的话来跳转
    }

    @Post(a = "/ir/v7/hot_recommend_hp")
    public static class SupplyRealisationRequestV7 extends YmtRequest<SupplyRealisationResponseV7> {

        public long search_cid1;//查询零部件大类
        public long search_cid2;//查询目录
        public long search_product_id;//查询品类
        public long search_breed_id;//查询品种
        public long search_location_id;//查询地域
        public long supply_id;//供求id
        public String keyword;
        public SupplyRealisationRequestV7(long search_cid1, long search_cid2, long search_product_id, long search_breed_id, long search_location_id,long supply_id,String keyword) {
            this.search_cid1 = search_cid1;
            this.search_cid2 = search_cid2;
            this.search_product_id = search_product_id;
            this.search_breed_id = search_breed_id;
            this.search_location_id = search_location_id;
            this.supply_id = supply_id;
            this.keyword = keyword;
        }
    }

    /**
     * Holds only empty_hint, supply_info and a recommend_loc list; it has none of the payment, SKU
     * or has_supply fields of SupplyRealisationResponse.
     */
    public static class SupplyRealisationResponseV7 extends YmtResponse{

        public String empty_hint;
        public SupplyInfo supply_info;
        public List<RecommendLoc> recommend_loc;
    }

    /**
     * Sends no fields; the brand data arrives wrapped in the data field of BrandEntryResponse.
     */
    @Post(a = "/supply_mgr/v14/init_brand_info")
    public static class BrandEntryRequest extends YmtRequest<BrandEntryResponse> {

    }

    public static class BrandEntryResponse extends YmtResponse {
        public BrandEntryResult data;
    }

    @Post(a = "/supply_mgr/v14/edit_brand_info")
    public static class EditBrandInfoRequest extends YmtRequest<EditBrandInfoResponse> {
        public String content;

        public String desp;

        public List<VideoPicUploadEntity> video_img;

        /**
         * Takes desp, video_img and content in that order, although content is declared first. The
         * two String parameters can be swapped without any compile error.
         */
        public EditBrandInfoRequest(String desp, List<VideoPicUploadEntity> video_img,String content) {
            this.content = content;
            this.desp = desp;
            this.video_img = video_img;
        }
    }

    public static class EditBrandInfoResponse extends YmtResponse {
        public long id;//品牌id
    }

    @Post(a = "/supply_mgr/v14/use_gift")
    public static class UseGiftRequest extends YmtRequest<UseGiftResponse> {
        /**
         * Private and set only by the constructor, with no getter, so it cannot be read or changed
         * after construction except through reflection.
         */
        private long supply_id;

        public UseGiftRequest(long supply_id) {
            this.supply_id = supply_id;
        }
    }

    /**
     * Declares no fields beyond what YmtResponse carries.
     */
    public static class UseGiftResponse extends YmtResponse {

    }
}
