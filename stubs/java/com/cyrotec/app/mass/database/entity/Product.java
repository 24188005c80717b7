/* Stand-in for the host's product category entity, as the host's category picker returns it (extra "Product"). */
package com.cyrotec.app.mass.database.entity;

import java.io.Serializable;

public class Product implements Serializable {
    private final long id;
    private final String name;
    private final String productName;

    public Product(long id, String name, String productName) {
        this.id = id;
        this.name = name;
        this.productName = productName;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProductName() {
        return productName;
    }
}
