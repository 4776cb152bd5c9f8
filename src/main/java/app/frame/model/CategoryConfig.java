/*
 * Gson fills this category configuration from the JSON keys named in the SerializedName
 * annotations: a base image URL plus a list of categories, each carrying an image, name, package
 * id and id. Getters return the stored fields as they are, so the list returned is the one Gson
 * built.
 */
package app.frame.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryConfig {

    public String getImageUrl() {
        return imageUrl;
    }


    public List<Category> getCategories() {
        return categories;
    }

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("categories")
    public List<Category> categories;

    public class Category {
        @SerializedName("image")
        public String image;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getId() {
            return id;
        }

        @SerializedName("name")
        public String name;

        @SerializedName("packageId")
        public String packageId;

        @SerializedName("id")
        public String id;

    }
}
