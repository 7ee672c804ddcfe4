package com.dalvavo.tools;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLUtilTest {

	public static class Order {
		private String m_id;
		private String m_nm;

		public void setM_id(String id) {
			m_id = id;
		}

		public void setM_nm(String nm) {
			m_nm = nm;
		}
	}

	@Test
	public void anXmlElementBecomesABeanAndTheBeanRequestData() throws Exception {
		String xml = "<reply><code>0</code><Order><m_id>5</m_id><other>x</other><m_nm>a b</m_nm></Order></reply>";
		Order order = (Order) XMLUtil.parseXml(Order.class, new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals("5", order.m_id);
		assertEquals("a b", order.m_nm);
		assertEquals("id=5&nm=a b", XMLUtil.toQueryString(order));
		Parameters parameters = XMLUtil.toParameters(order);
		parameters.put("m_id", "6");
		parameters.put("extra", "e");
		assertEquals("{\"m_id\":\"6\",\"m_nm\":\"a b\",\"extra\":\"e\"}", parameters.toJson());
	}

	@Test
	public void aMissingElementGivesNull() throws Exception {
		assertEquals(null, XMLUtil.parseXml(Order.class, new ByteArrayInputStream("<reply/>".getBytes("UTF-8"))));
	}
}
