/*
 * Item inside a product package: count, description, id, the item's and the package's product ids,
 * market price, name, price and a product type string. getUnitOfProduct picks a unit word from the
 * type, and equals and hashCode treat two items as the same whenever their names match.
 */
package com.ixradex.model.product;

import com.ixradex.model.enums.EnumProductType;

public class PackageItemViewModel {

    private int count;

    private String desc;

    private int id;

    private int itemProductId;

    private double marketPrice;

    private String name;

    private int packageProductId;

    private double price;

    public String productType;

    public String getProductType(){
        return productType;
    }

    public void setProductType(String productType){
        this.productType=productType;
    }

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public int getItemProductId() {
        return itemProductId;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public String getName() {
        return name;
    }

    public int getPackageProductId() {
        return packageProductId;
    }

    public double getPrice() {
        return price;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setDesc(String value) {
        this.desc = value;
    }

    public void setId(int value) {
        this.id = value;
    }

    public void setItemProductId(int value) {
        this.itemProductId = value;
    }

    public void setMarketPrice(double value) {
        this.marketPrice = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setPackageProductId(int value) {
        this.packageProductId = value;
    }

    public void setPrice(double value) {
        this.price = value;
    }

    /**
     * Returns "件" only when EnumProductType.RealGoods.equals(productType) holds; any other outcome
     * gives "次".
     */
    public String getUnitOfProduct() {
        if (EnumProductType.RealGoods.equals(productType))
            return "件";
        else
            return "次";
    }

    /**
     * Equality rests on name alone, so items with the same name but different ids or prices
     * compare equal and collapse to one entry in hash sets. The name must be non-null, or this
     * throws NullPointerException; other object types fall back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof PackageItemViewModel){
            PackageItemViewModel viewModel = ( PackageItemViewModel )obj;
            return name.equals(viewModel.getName());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes only the name so that items equal under equals land in the same bucket; a null
        // name throws here too.
        return name.hashCode();
    }
}
