package com.talbedor.facebox.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talbedor.facebox.bean.DBModleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelDaoTest {

	@Test
	public void storesAModelAndReadsItBack() {
		DBModleInfo model = new DBModleInfo();
		model.setFullName("MDL-1");
		model.setGender("f");
		model.setCoat("coat2");
		model.setStatus("1");
		model.setUpdateTime(42L);
		ModelDao dao = new ModelDao(RuntimeEnvironment.getApplication());
		assertTrue(dao.insertModel(model) > 0);

		DBModleInfo read = new ModelDao(RuntimeEnvironment.getApplication()).getModelByName("MDL-1");
		assertEquals("f", read.getGender());
		assertEquals("coat2", read.getCoat());
		assertEquals("1", read.getStatus());
		assertEquals(42L, read.getUpdateTime());
	}
}
