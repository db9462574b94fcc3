package com.torsanix.model.user_entity;

public class SecretQuestionDataBean {
}
