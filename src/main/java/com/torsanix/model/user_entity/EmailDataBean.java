/*
 * Wraps a nested DataBean that holds one email address, reached as getData().getEmail(). Both
 * levels stay null until their setters run.
 */
package com.torsanix.model.user_entity;

public class EmailDataBean {

    private EmailDataBean.DataBean data;

    public EmailDataBean.DataBean getData() {
        return data;
    }

    public void setData(EmailDataBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
