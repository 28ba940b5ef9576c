/*
 * Parses a JSON array through RegisterAccountType's list type token and checks that the
 * AccountType and CanReg keys fill each element.
 */
package com.nd.up91.industry.biz.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fuckhtc.gson.Gson;

import org.junit.Test;

import java.util.List;

public class ModelJsonTest {

    @Test
    public void modelsReadTheKeysOfTheirSerializedNames() {
        List<RegisterAccountType> types = new Gson().fromJson(
                "[{\"AccountType\":\"mobile,email\",\"CanReg\":true},{\"AccountType\":\"idcard\",\"CanReg\":false}]",
                RegisterAccountType.LIST_TYPE_TOKEN.getType());
        assertEquals(2, types.size());
        // The comma-joined "mobile,email" comes back split into two parts, in order.
        assertArrayEquals(new String[]{"mobile", "email"}, types.get(0).getAccountTypes());
        assertTrue(types.get(0).isCanReg());
        assertFalse(types.get(1).isCanReg());
    }
}
