/*
 * Loads the compiled schema type system, finds the parameterRule document type and checks that
 * rule XML with a full condition validates against it.
 */
package schemaorg_apache_xmlbeans.system.sD9FDC173DB69CBEA2D07A2F224F8593C

import org.apache.xmlbeans.SchemaType
import org.junit.Test

import javax.xml.namespace.QName

class TypeSystemHolderTest {

    private static final SchemaType RULE_DOCUMENT = TypeSystemHolder.typeSystem.findDocumentType(new QName("parameterRule"))

    private static boolean valid(String conditions) {
        TypeSystemHolder.typeSystem.parse("""<parameterRule><ruleName>By user</ruleName><responseName>Found</responseName>
            <conditions>$conditions</conditions></parameterRule>""", RULE_DOCUMENT, null).validate()
    }

    @Test
    void loadsTheRuleDocumentTypeAndValidatesRulesAgainstIt() {
        assert RULE_DOCUMENT != null
        assert valid("<condition><parameterType>PATH</parameterType><parameterName>userId</parameterName><value>7</value><operation>EQUALS</operation></condition>")
        // The condition without parameterName must fail validation.
        assert !valid("<condition><parameterType>PATH</parameterType><value>7</value><operation>EQUALS</operation></condition>")
    }
}
