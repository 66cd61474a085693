/*
 * Holds a response envelope of status, version, result and desc around a list of DataBean product
 * records, and extends BaseBean. Unlike the other beans in this package it has no @Expose or
 * @SerializedName annotations, so nothing in the class names its JSON keys. toString renders the
 * envelope as text. The nested DataBean stores and returns values as they are, except that its two
 * price setters unbox their argument.
 */
package com.obdedor.JiaBianSupermarket.data.bean;

import java.util.List;

/**
 * Desc timsale
 */
public class TimeSaleBean extends BaseBean
{

    /**
     * None of these has an initializer: status starts false, result 0, and version, desc and data
     * null until set.
     */
    private boolean status;
    private String version;
    private int result;
    private String desc;

    private List<DataBean> data;

    public boolean isStatus()
    {
        return status;
    }

    public void setStatus(boolean status)
    {
        this.status = status;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public String getDesc()
    {
        return desc;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public List<DataBean> getData()
    {
        return data;
    }

    public void setData(List<DataBean> data)
    {
        this.data = data;
    }

    /**
     * version and desc are wrapped in single quotes, so a null prints as 'null'. data goes through
     * List.toString, and because DataBean does not override toString each element shows as its
     * class name, an @ and a hex hash code; a null list prints as null.
     */
    @Override
    public String toString()
    {
        return "TimeSaleBean{" +
            "status=" + status +
            ", version='" + version + '\'' +
            ", result=" + result +
            ", desc='" + desc + '\'' +
            ", data=" + data +
            '}';
    }

    /**
     * Mixes boxed and primitive types. id, busShopId, updateId, discount and type are Long or Byte
     * and can be null, while the rest are primitives that start at 0. Unboxing a null, for example
     * assigning getId() to a long, throws NullPointerException, so check before converting.
     */
    public static class DataBean
    {
        private Long id;
        private String prodCode;
        private String prodName;
        private Long busShopId;
        private int cateId;
        /**
         * Primitive longs, so an unset createTime or updateTime reads 0 rather than null.
         */
        private long createTime;
        private long updateTime;
        private Long updateId;
        private double priceReal;
        private double priceNow;
        private int prodStatus;
        /**
         * A Byte covers only -128 to 127; a wider value must be cast, and the cast wraps, so
         * (byte) 200 becomes -56.
         */
        private Byte discount;
        private String prodAuthor;
        /**
         * isNew, isLowSale, isTimeSale, isFree and isDel are ints rather than booleans, and this
         * class gives no meaning to their values.
         */
        private int prodCollection;
        private int isNew;
        private int isLowSale;
        private int isTimeSale;
        private int isFree;
        private int isDel;
        private int prodDNum;
        private int prodSaleNum;
        private int prodLookNmu;
        private int prodGivePoints;
        private String prodImg;
        private String profile;
        private String appreciate;
        private Byte type;

        public Long getId()
        {
            return id;
        }

        public void setId(Long id)
        {
            this.id = id;
        }

        public String getProdCode()
        {
            return prodCode;
        }

        public void setProdCode(String prodCode)
        {
            this.prodCode = prodCode;
        }

        public String getProdName()
        {
            return prodName;
        }

        public void setProdName(String prodName)
        {
            this.prodName = prodName;
        }

        /**
         * Long here, but an int in CartProdItem, ResultsItem and ShopCartItem, so matching them
         * needs a conversion and a null check. Long.equals given an int returns false even for
         * equal numbers, because the int is boxed to Integer.
         */
        public Long getBusShopId()
        {
            return busShopId;
        }

        public void setBusShopId(Long busShopId)
        {
            this.busShopId = busShopId;
        }

        public int getCateId()
        {
            return cateId;
        }

        public void setCateId(int cateId)
        {
            this.cateId = cateId;
        }

        public long getCreateTime()
        {
            return createTime;
        }

        public void setCreateTime(long createTime)
        {
            this.createTime = createTime;
        }

        public long getUpdateTime()
        {
            return updateTime;
        }

        public void setUpdateTime(long updateTime)
        {
            this.updateTime = updateTime;
        }

        public Long getUpdateId()
        {
            return updateId;
        }

        public void setUpdateId(Long updateId)
        {
            this.updateId = updateId;
        }

        public double getPriceReal()
        {
            return priceReal;
        }

        /**
         * Takes a Double but stores it into a double, so the argument is unboxed: passing null
         * throws NullPointerException and leaves priceReal unchanged.
         */
        public void setPriceReal(Double priceReal)
        {
            this.priceReal = priceReal;
        }

        public double getPriceNow()
        {
            return priceNow;
        }

        /**
         * Unboxes the same way as setPriceReal, so a null argument throws NullPointerException
         * before priceNow changes.
         */
        public void setPriceNow(Double priceNow)
        {
            this.priceNow = priceNow;
        }

        public int getProdStatus()
        {
            return prodStatus;
        }

        public void setProdStatus(int prodStatus)
        {
            this.prodStatus = prodStatus;
        }

        public Byte getDiscount()
        {
            return discount;
        }

        public void setDiscount(Byte discount)
        {
            this.discount = discount;
        }

        public String getProdAuthor()
        {
            return prodAuthor;
        }

        public void setProdAuthor(String prodAuthor)
        {
            this.prodAuthor = prodAuthor;
        }

        public int getProdCollection()
        {
            return prodCollection;
        }

        public void setProdCollection(int prodCollection)
        {
            this.prodCollection = prodCollection;
        }

        public int getIsNew()
        {
            return isNew;
        }

        public void setIsNew(int isNew)
        {
            this.isNew = isNew;
        }

        public int getIsLowSale()
        {
            return isLowSale;
        }

        public void setIsLowSale(int isLowSale)
        {
            this.isLowSale = isLowSale;
        }

        public int getIsTimeSale()
        {
            return isTimeSale;
        }

        public void setIsTimeSale(int isTimeSale)
        {
            this.isTimeSale = isTimeSale;
        }

        public int getIsFree()
        {
            return isFree;
        }

        public void setIsFree(int isFree)
        {
            this.isFree = isFree;
        }

        public int getIsDel()
        {
            return isDel;
        }

        public void setIsDel(int isDel)
        {
            this.isDel = isDel;
        }

        public int getProdDNum()
        {
            return prodDNum;
        }

        public void setProdDNum(int prodDNum)
        {
            this.prodDNum = prodDNum;
        }

        public int getProdSaleNum()
        {
            return prodSaleNum;
        }

        public void setProdSaleNum(int prodSaleNum)
        {
            this.prodSaleNum = prodSaleNum;
        }

        public int getProdLookNmu()
        {
            return prodLookNmu;
        }

        public void setProdLookNmu(int prodLookNmu)
        {
            this.prodLookNmu = prodLookNmu;
        }

        public int getProdGivePoints()
        {
            return prodGivePoints;
        }

        public void setProdGivePoints(int prodGivePoints)
        {
            this.prodGivePoints = prodGivePoints;
        }

        public String getProdImg()
        {
            return prodImg;
        }

        public void setProdImg(String prodImg)
        {
            this.prodImg = prodImg;
        }

        public String getProfile()
        {
            return profile;
        }

        public void setProfile(String profile)
        {
            this.profile = profile;
        }

        public String getAppreciate()
        {
            return appreciate;
        }

        public void setAppreciate(String appreciate)
        {
            this.appreciate = appreciate;
        }

        /**
         * Returns the boxed Byte, which is null until set, while ResultsItem and CartProdItem
         * store type as an int that defaults to 0.
         */
        public Byte getType()
        {
            return type;
        }

        public void setType(Byte type)
        {
            this.type = type;
        }
    }
}
