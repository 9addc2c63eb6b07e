/*
 * Serializable product category of a shop with its products, whose list starts empty.
 */
package old.project.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsListInfo implements Serializable {
	public String shopId;
	public String productClassName;
	public List<ProductListInfo> productlist = new ArrayList<ProductListInfo>();
}
