/*
 * Generates the source files for a new entity from classpath templates, and builds a Spring list
 * of entity class names. createEntity fills one map of placeholder values. It then creates a
 * CodeGenerationUtil directory under the working directory, with model, dao, daoTest, service and
 * serviceTest subdirectories. For each template it reads the text, replaces the ${name}
 * placeholders through StrSubstitutor, and writes the result to a file named after the class in
 * the matching directory.
 */
package com.jalveria.util.hibernate;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.text.StrSubstitutor;

public final class CodeGenerationUtil {

	private static final String FILE_ENCODING = "UTF-8";

	private CodeGenerationUtil() {

	}

	public static void createEntity(String schema, String packageName, String className, String daoTestClassName,
			String serviceTestClassName) throws IOException {
		String template;
		String content;
		Map<String, String> variables = new HashMap<String, String>();
		variables.put("packageName", packageName);
		variables.put("className", className);
		// Only the first character is lowered, so OrderItem gives orderItem. An empty className
		// throws StringIndexOutOfBoundsException from charAt(0).
		variables.put("classNameCamel", Character.toLowerCase(className.charAt(0)) + className.substring(1));
		variables.put("schema", schema);
		// The whole name is lowercased, so OrderItem gives orderitem_id.
		variables.put("idName", className.toLowerCase() + "_id");
		variables.put("daoTestClassName", daoTestClassName);
		variables.put("serviceTestClassName", serviceTestClassName);

		File parent = new File("CodeGenerationUtil");
		// The mkdir results are not checked. A directory that already exists is reused, and a file
		// of the same name in it is replaced by the later write.
		parent.mkdir();
		File model = new File(parent, "model");
		model.mkdir();
		File dao = new File(parent, "dao");
		dao.mkdir();
		File daoTest = new File(parent, "daoTest");
		daoTest.mkdir();
		File service = new File(parent, "service");
		service.mkdir();
		File serviceTest = new File(parent, "serviceTest");
		serviceTest.mkdir();

		// Templates are looked up at the classpath root and read as UTF-8. Every template uses the
		// same variables map, so each placeholder has the same value in all generated files.
		template = IOUtils.toString(CodeGenerationUtil.class.getResource("/ModelTemplate.txt"), FILE_ENCODING);
		content = StrSubstitutor.replace(template, variables);
		// This writeStringToFile overload takes no encoding argument, so the file is written with
		// the platform default encoding.
		FileUtils.writeStringToFile(new File(model, className + ".java"), content);

		template = IOUtils.toString(CodeGenerationUtil.class.getResource("/DaoTemplate.txt"), FILE_ENCODING);
		content = StrSubstitutor.replace(template, variables);
		FileUtils.writeStringToFile(new File(dao, className + "Dao.java"), content);

		template = IOUtils.toString(CodeGenerationUtil.class.getResource("/DaoImplTemplate.txt"), FILE_ENCODING);
		content = StrSubstitutor.replace(template, variables);
		FileUtils.writeStringToFile(new File(dao, className + "DaoImpl.java"), content);

		template = IOUtils.toString(CodeGenerationUtil.class.getResource("/ServiceTemplate.txt"), FILE_ENCODING);
		content = StrSubstitutor.replace(template, variables);
		// The service interface and its implementation share the service directory, just as the
		// DAO pair shares dao.
		FileUtils.writeStringToFile(new File(service, className + "Service.java"), content);

		template = IOUtils
				.toString(CodeGenerationUtil.class.getResource("/ServiceImplTemplate.txt"), FILE_ENCODING);
		content = StrSubstitutor.replace(template, variables);
		FileUtils.writeStringToFile(new File(service, className + "ServiceImpl.java"), content);

		template = IOUtils.toString(CodeGenerationUtil.class.getResource("/DaoTestTemplate.txt"), FILE_ENCODING);
		content = StrSubstitutor.replace(template, variables);
		FileUtils.writeStringToFile(new File(daoTest, className + "DaoTest.java"), content);

		template = IOUtils.toString(CodeGenerationUtil.class.getResource("/ServiceTestTemplate.txt"),
				FILE_ENCODING);
		content = StrSubstitutor.replace(template, variables);
		FileUtils.writeStringToFile(new File(serviceTest, className + "ServiceTest.java"), content);

	}

	/**
	 * Each class name becomes the qualified name packageName.model.ClassName on its own line. For
	 * example, com.x with Order gives <value>com.x.model.Order</value>. An empty list yields only
	 * the opening and closing util:list tags.
	 */
	public static String generateDatabaseContext(String packageName, List<String> classNames) {

		final String cr = "\n";

		StringBuilder sb = new StringBuilder();
		sb.append("<util:list id=\"sessionFactoryClasses\" value-type=\"java.lang.String\">").append(cr);

		for (String className : classNames) {
			sb.append("<value>").append(packageName).append(".model.").append(className).append("</value>").append(cr);
		}
		sb.append("</util:list>").append(cr);

		return sb.toString();
	}
}
