package com.torsanix.model.presell;

public class NewPresellData {
}
