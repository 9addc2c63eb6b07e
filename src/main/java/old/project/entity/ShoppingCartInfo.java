/*
 * Serializable model of one shop's section of a shopping cart: its products, shop logo, name and
 * id, a shipment way code and display flags, plus two extra lists that start empty.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartInfo implements Serializable {

    public List<ProductListInfo> productList;
    public String shopLogo;
    public String shopName;
    public String shopId;
    public int shipmentWay;
    public int bigChoose = 0;
    public boolean edit = false;            // false正常的显示 true编辑的时候
    public boolean flag = true;             // false 不提交 true提交
    public boolean isout = false;             // 宝贝下架

    public List<ShoppingCartInfo> validList = new ArrayList<>();
    public List<ProductListInfo> invalidProductList = new ArrayList<>();

    /**
     * Sets every field except shipmentWay, which stays 0, and the two lists, which keep their
     * empty initial values; productList is stored by reference, so the caller's list and this one
     * are the same object.
     */
    public ShoppingCartInfo(List<ProductListInfo> productList,
                            String shopLogo,
                            String shopName,
                            String shopId,
                            int bigChoose,
                            boolean flag,
                            boolean isout,
                            boolean edit) {
        this.productList = productList;
        this.shopLogo = shopLogo;
        this.shopName = shopName;
        this.shopId = shopId;
        this.bigChoose = bigChoose;
        this.flag = flag;
        this.isout = isout;
        this.edit = edit;
    }
}
