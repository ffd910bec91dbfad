/*
 * Runs the entity code generator into a working directory and checks the generated text for the
 * given schema, package, id column and test base classes. It then compiles the model, DAO and
 * service sources against the test classpath to prove they build. A second test compares the
 * Spring util:list snippet for the model classes character by character.
 */
package com.jalveria.util.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodeGenerationUtilTest {

	@Rule
	public TemporaryFolder classes = new TemporaryFolder();

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void generatesSourcesThatCompileAgainstTheLibrary() throws Exception {
		// The generator writes to this path relative to the working directory, so the finally
		// block deletes the whole tree even when an assertion fails.
		File root = new File("CodeGenerationUtil");
		try {
			CodeGenerationUtil.createEntity("shop", "com.example.shop", "OrderItem", "com.example.shop.DaoTestBase",
					"com.example.shop.ServiceTestBase");
			File model = new File(root, "model/OrderItem.java");
			List<File> sources = new ArrayList<File>(Arrays.asList(model, new File(root, "dao/OrderItemDao.java"),
					new File(root, "dao/OrderItemDaoImpl.java"), new File(root, "service/OrderItemService.java"),
					new File(root, "service/OrderItemServiceImpl.java")));
			String modelSource = read(model);
			assertTrue(modelSource.contains("package com.example.shop.model;"));
			assertTrue(modelSource.contains("schema = \"shop\""));
			// The id column is expected as the lower-cased entity name plus "_id": "OrderItem"
			// gives "orderitem_id".
			assertTrue(modelSource.contains("name = \"orderitem_id\""));
			String daoTest = read(new File(root, "daoTest/OrderItemDaoTest.java"));
			assertTrue(daoTest.contains("OrderItemDaoTest extends com.example.shop.DaoTestBase"));
			assertTrue(daoTest.contains("private OrderItemDao orderItemDao;"));
			String serviceTest = read(new File(root, "serviceTest/OrderItemServiceTest.java"));
			assertTrue(serviceTest.contains("OrderItemServiceTest extends com.example.shop.ServiceTestBase"));
			assertTrue(serviceTest.contains("private OrderItemService orderItemService;"));
			for (File source : sources) {
				// A remaining "${" would mean a template placeholder was left unfilled; the file
				// path serves as the failure message.
				assertTrue(source.getPath(), !read(source).contains("${"));
			}

			// -proc:none stops annotation processors on the classpath from running. The class path
			// prefers the one Surefire sets for forked tests and falls back to java.class.path
			// elsewhere.
			List<String> arguments = new ArrayList<String>(Arrays.asList("-proc:none", "-d",
					classes.getRoot().getPath(), "-classpath",
					System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))));
			for (File source : sources) {
				arguments.add(source.getPath());
			}
			JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
			// Needs a JDK, since getSystemJavaCompiler returns null on a runtime without a
			// compiler. A result of 0 means all five sources compiled; the two generated test
			// classes are only checked as text.
			assertEquals(0, compiler.run(null, null, null, arguments.toArray(new String[0])));
			assertTrue(new File(classes.getRoot(), "com/example/shop/service/OrderItemServiceImpl.class").exists());
		} finally {
			FileUtils.deleteDirectory(root);
		}
	}

	@Test
	public void listsTheModelClassesForTheDatabaseContext() {
		// Each class name becomes one value line in the order given, prefixed with the model
		// package. A newline follows every line, including the closing tag.
		assertEquals("<util:list id=\"sessionFactoryClasses\" value-type=\"java.lang.String\">\n"
				+ "<value>com.example.shop.model.OrderItem</value>\n<value>com.example.shop.model.Customer</value>\n"
				+ "</util:list>\n",
				CodeGenerationUtil.generateDatabaseContext("com.example.shop", Arrays.asList("OrderItem", "Customer")));
	}
}
