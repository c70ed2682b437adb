/*
 * Describes categories: the response holds a list of BookClassif groups, each with a content
 * string, a num and a list of Types, and each Types carries an id, title, is_free, is_finish and
 * sort. Fields are package-private, so code in the same package can read or write them directly,
 * bypassing the setters.
 */
package com.syvitra.tingshushenqi.bean;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.util.List;

public class Classification extends BaseResponse{
    /**
     * Null until setBook runs; the getter returns the stored list itself, not a copy.
     */
    List<BookClassif> book;

    public List<BookClassif> getBook() {
        return book;
    }

    public void setBook(List<BookClassif> book) {
        this.book = book;
    }

    /**
     * Static nested, so it is created without a Classification instance, as is Types inside it.
     */
    public static class BookClassif{
        String content;
        int num;
        List<Types> types;

        public String getContent() {
            return content;
        }

        public int getNum() {
            return num;
        }

        public List<Types> getTypes() {
            return types;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setTypes(List<Types> types) {
            this.types = types;
        }

        @Override
        public String toString() {
            // Produces, for example, Classification{content='x', num=3, typesList=[Types{id=1,
            // title='a'}]}, printing each entry through Types.toString, or typesList=null when
            // types is unset.
            return "Classification{" +
                    "content='" + content + '\'' +
                    ", num=" + num +
                    ", typesList=" + types +
                    '}';
        }

        public static class Types{
            int id;
            String title;
            int is_free;
            int is_finish;

            /**
             * Declared because other constructors exist, which stops Java from supplying a default
             * one; it leaves every field at 0 or null.
             */
            public Types() {
            }

            public int getIs_finish() {
                return is_finish;
            }

            public int getIs_free() {
                return is_free;
            }

            public void setIs_finish(int is_finish) {
                this.is_finish = is_finish;
            }

            public void setIs_free(int is_free) {
                this.is_free = is_free;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            String sort;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public String toString() {
                // Prints only id and title, so two entries that differ in is_free, is_finish or
                // sort print the same.
                return "Types{" +
                        "id=" + id +
                        ", title='" + title + '\'' +
                        '}';
            }

            /**
             * Sets id and title; is_free, is_finish and sort stay at 0 and null.
             */
            public Types(int id, String title) {
                this.id = id;
                this.title = title;
            }

            public Types(int id, String title,String ss) {
                this.id = id;
                this.title = title;
            }
        }
    }
}
