package com.evlevio.mihao.communication.request;

import com.evlevio.mihao.communication.response.FilterSlsPrdListResponse;

/**
 * Title: FilterSlsPrdListRequest<br/>
 * Description: 营销产品列表查询<br/>
 */
public class FilterSlsPrdListRequest extends Request<FilterSlsPrdListResponse> {

    /**
     * The operation code filterSlsPrdList is fixed here, and the setters only add parameters, so
     * an instance always targets this operation.
     */
    public FilterSlsPrdListRequest() {
        super();
        getHeaderInfos().setCode("filterSlsPrdList");
    }

    /**
     * 设置营业厅编号
     *
     * @param shopId 营业厅编号
     */
    public void setShopId(String shopId) {
        put("ShopId", shopId);
    }

    /**
     * 设置终端型号参数
     * <p/>
     * 上传终端型号参数会筛选出配置有相应终端型号信息的产品
     *
     * @param spec 终端型号参数
     */
    public void setSpec(String spec) {
        put("Spec", spec);
    }

    /**
     * 设置单价区间参数
     * <p/>
     * 上传单价范围参数，比如需要传递单价在30（不包括30），300（包括300）之间，则传递30300
     * <p/>
     * 单价为合约活动的单价，不同的合约活动对应的价格是不一样的，在A合约活动下价格可能是500，在B合约活动下：可能就变成了600（自定义的，因为不同的终端还是有差异的，这里不是针对所有的机型的单价）针对合约生成的价格取最低的那个价位（例如A活动500，B活动600，那么筛选价格的时候，取值就取500）。
     *
     * @param value 单价区间参数
     */
    public void setValue(String value) {
        // The price range is passed through as one unparsed string. Neither bound is checked here,
        // so a malformed range reaches the server unchanged.
        put("Value", value);
    }

    /**
     * 设置排序标志
     * <p/>
     * 排序标识[0：按创建时间排序,1：价格由低到高排序,2：价格由高到低排序,3：价格最终排序]（默认创建由近及远排）
     *
     * @param sortby 排序标志
     */
    public void setSortby(String sortby) {
        // Sortby is a code string, not a number. Per the Javadoc, 0 to 3 select the order, and
        // leaving it unset gives newest-created first.
        put("Sortby", sortby);
    }

    /**
     * 设置策略类型
     * <p/>
     * 1：查社会渠道营销产品
     *
     * @param type 策略类型
     */
    public void setType(String type) {
        put("Type", type);
    }

    /**
     * 设置排序索引
     *
     * @param index 排序索引
     */
    public void setIndex(String index) {
        put("Index", index);
    }

    /**
     * 设置列表条数
     *
     * @param pageSize 查询条数
     */
    public void setPageSize(String pageSize) {
        put("PageSize", pageSize);
    }

    /**
     * 设置串码关键字:(标识是否为串码查询)
     * <p/>
     * 当传入串码的时候，只需测试出该串码所在的产品信息即可
     *
     * @param keyWord 串码关键字
     */
    public void setKeyWord(String keyWord) {
        put("KeyWord", keyWord);
    }

    /**
     * 设置是否是4g 终端
     *
     * @param for4g [“”：不需要过滤,”4g”:4g机型]
     */
    public void setFor4g(String for4g) {
        put("For4g", for4g);
    }

    /**
     * 设置模板类型
     * <p/>
     * 0：商城产品列表
     *
     * @param listType 模板类型
     */
    public void setListType(String listType) {
        put("ListType", listType);
    }

    /**
     * 设置用户登录三户信息
     *
     * @param userId 用户登录三户信息
     */
    public void setUserId(String userId) {
        put("UserId", userId);
    }

    /**
     * 设置图片分辨率
     * <p/>
     * 产品图片分辨率类型 0：192X192 1：120X120 2:  400X400
     *
     * @param photoSpec 图片分辨率
     */
    public void setPhotoSpec(String photoSpec) {
        put("PhotoSpec", photoSpec);
    }

    @Override
    public FilterSlsPrdListResponse getResponse() {
        // Each call posts again and parses into a new response, with nothing cached. Set every
        // filter before calling, because the post sends only what has been put by then.
        FilterSlsPrdListResponse response = new FilterSlsPrdListResponse();
        String xml = httpPost();
        response.parseXML(xml);
        return response;
    }
}
