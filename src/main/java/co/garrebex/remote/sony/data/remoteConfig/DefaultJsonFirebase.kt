/*
 * Supplies built-in default values for a keyed configuration lookup, mostly as JSON documents held
 * in Kotlin raw strings. Every product identifier under "product_ids" reappears as a "productId"
 * in "subscription_items", "intro_subscription_items" and "dialog_limit_usage_items". The text
 * fields of those entries ("name", "subName", "trialText", "descriptionText", "highlightedText")
 * hold keys found inside the per-language objects of "subscription_contents" or
 * "intro_subscription_contents". For example, "monthly_name" maps to "3-days FREE trial" under
 * "en". Only "en" in "subscription_contents" defines "highlighted_text" and the
 * "*_descriptionText" keys, so a lookup in another language finds none of them.
 */
package co.garrebex.remote.sony.data.remoteConfig

/**
 * The map is typed Map<String, Any> because the values are of mixed kinds: most are JSON strings,
 * "time_refresh_banner" is the string "15" rather than a number, and "show_intro_sub1" is a
 * Boolean. trimMargin strips each line up to and including a leading "|" and drops a blank first
 * or last line, so the "|" prefixes are not part of the JSON. trimIndent removes the smallest
 * shared indentation instead. "limit_usage" is stored untrimmed, and a JSON parser skips that
 * extra whitespace. The lifetime entry's "discount" of 50 pairs with the "Save {discount}%" text.
 */
val defaultConfigs: Map<String, Any> = mapOf(
    "product_ids" to """
            |{
            |  "subscriptions": [
            |    "sony.remote.control.cast.sb.monthly",
            |    "sony.remote.control.cast.sb.weekly",
            |    "sony.remote.control.cast.sb.yearly"
            |  ],
            |  "iaps": [
            |    "sony.remote.control.cast.consumable.non.lifetime"
            |  ]
            |}
            """.trimMargin(),
    "subscription_items" to """
            |[
            |  {
            |    "id": "weekly",
            |    "productId": "sony.remote.control.cast.sb.weekly",
            |    "name": "weekly_name",
            |    "subName": "",
            |    "discount": 0,
            |    "dayTrial": 3,
            |    "trialText": "",
            |    "order": 0,
            |    "isActive": false
            |  },
            |  {
            |    "id": "monthly",
            |    "productId": "sony.remote.control.cast.sb.monthly",
            |    "name": "monthly_name",
            |    "subName": "monthly_subName",
            |    "discount": 0,
            |    "dayTrial": 3,
            |    "trialText": "monthly_trialText",
            |    "order": 2,
            |    "isActive": true,
            |    "descriptionText": "monthly_descriptionText",
            |    "timeUnit": 4
            |  },
            |  {
            |    "id": "yearly",
            |    "productId": "sony.remote.control.cast.sb.yearly",
            |    "name": "yearly_name",
            |    "subName": "yearly_subname",
            |    "discount": 0,
            |    "dayTrial": 0,
            |    "trialText": "",
            |    "order": 2,
            |    "isActive": true,
            |    "descriptionText": "yearly_descriptionText",
            |    "timeUnit": 52
            |  },
            |  {
            |    "id": "lifetime",
            |    "productId": "sony.remote.control.cast.consumable.non.lifetime",
            |    "name": "lifetime_name",
            |    "subName": "lifetime_subName",
            |    "discount": 50,
            |    "dayTrial": 0,
            |    "trialText": "",
            |    "order": 1,
            |    "isActive": true,
            |    "isHighlighted": true,
            |    "highlightedText": "highlighted_text",
            |    "descriptionText": "lifetime_descriptionText"
            |  }
            |]""".trimMargin(),
    "intro_subscription_items" to """
            |[
            |  {
            |    "id": "weekly",
            |    "productId": "sony.remote.control.cast.sb.weekly",
            |    "name": "weekly_name",
            |    "subName": "",
            |    "discount": 0,
            |    "dayTrial": 3,
            |    "trialText": "",
            |    "order": 0,
            |    "isActive": false
            |  },
            |  {
            |    "id": "monthly",
            |    "productId": "sony.remote.control.cast.sb.monthly",
            |    "name": "monthly_name",
            |    "subName": "monthly_subName",
            |    "discount": 0,
            |    "dayTrial": 3,
            |    "trialText": "monthly_trialText",
            |    "order": 2,
            |    "isActive": true,
            |    "timeUnit": 4
            |  },
            |  {
            |    "id": "yearly",
            |    "productId": "sony.remote.control.cast.sb.yearly",
            |    "name": "yearly_name",
            |    "subName": "yearly_subName",
            |    "discount": 0,
            |    "dayTrial": 0,
            |    "trialText": "",
            |    "order": 3,
            |    "isActive": true,
            |    "timeUnit": 52
            |  },
            |  {
            |    "id": "lifetime",
            |    "productId": "sony.remote.control.cast.consumable.non.lifetime",
            |    "name": "lifetime_name",
            |    "subName": "lifetime_subName",
            |    "discount": 50,
            |    "dayTrial": 0,
            |    "trialText": "",
            |    "order": 1,
            |    "isActive": true,
            |    "isHighlighted": true,
            |    "highlightedText": "highlighted_text",
            |    "descriptionText": "lifetime_descriptionText"
            |  }
            |]
            """.trimMargin(),
    "adjust_tokens" to
        """{}""".trimIndent(),
    "limit_usage" to
            """{
       "limit_cast_session": 0,
       "limit_cast_date": 0,
       "limit_remote_session": 0,
       "limit_remote_date": 0
   } """,
    "limit_show_interstitial_ads" to
        """{"limit_show_ads_remote":20,"limit_show_ads_cast":2,"limit_show_ads_bottom_tab":10}""".trimIndent(),
    "subscription_contents" to
            """
|{
|  "en": {
|    "contents": [
|      "Powerful AIO remote for all TVs",
|      "Instantly connect & control any smart TVs anywhere anytime",
|      "100% AD FREE Fully enjoy your experience with 0 ads interfered"
|    ],
|    "title": "ULTRA ALL-IN-ONE UNIVERSAL REMOTE CONTROL",
|    "description": [
|      "Easy connect and control all TV brands",
|      "VDOs, photos, music cast to your TV",
|      "Convenient, smart, & stable"
|    ],
|    "weekly_name": "{price} / Week",
|    "monthly_name": "3-days FREE trial",
|    "monthly_subName": "Then {price}/month",
|    "monthly_descriptionText": "Only {price}/week",
|    "monthly_trialText": "Try {daytrial} days for free. Then {price}/month",
|    "yearly_name": "Yearly",
|    "yearly_descriptionText": "Only {price}/week",
|    "lifetime_name": "Lifetime",
|    "lifetime_subName": "One-Time payment",
|    "highlighted_text": "Save {discount}%"
|  },
|  "es": {
|    "contents": [
|      "Control remoto AIO potente para todas las TV",
|      "Conéctate y controla instantáneamente cualquier Smart TV en cualquier lugar y en cualquier momento",
|      "100% SIN ANUNCIOS Disfruta plenamente de tu experiencia sin 0 anuncios"
|    ],
|    "title": "CONTROL REMOTO UNIVERSAL TODO EN UNO ULTRA",
|    "description": [
|      "Conexión fácil y control de todas las marcas de TV",
|      "VDOs, fotos, música transmitida a tu TV",
|      "Conveniente, inteligente y estable"
|    ],
|    "weekly_name": "{price} / Semana",
|    "monthly_name": "{price} / Mes",
|    "monthly_subName": "Prueba GRATIS de 3 días",
|    "monthly_trialText": "Prueba {daytrial} días gratis. Luego {price}/mes",
|    "yearly_name": "{price} / Año",
|    "lifetime_name": "{price} / De por vida",
|    "lifetime_subName": "Pago único"
|  },
|  "pt": {
|    "contents": [
|      "Controlo remoto AIO poderoso para todas as TVs",
|      "Ligar e controlar instantaneamente qualquer Smart TV em qualquer lugar e a qualquer momento",
|      "100% SEM ANÚNCIOS Desfrute plenamente da sua experiência sem interferências de anúncios"
|    ],
|    "title": "CONTROLO REMOTO UNIVERSAL TUDO-EM-UM ULTRA",
|    "description": [
|      "Conectar e controlar facilmente todas as marcas de TV",
|      "VDOs, fotos, música transmitida para a sua TV",
|      "Conveniente, inteligente e estável"
|    ],
|    "weekly_name": "{price} / Semana",
|    "monthly_name": "{price} / Mês",
|    "monthly_subName": "Teste GRATUITO de 3 dias",
|    "monthly_trialText": "Experimente {daytrial} dias gratuitamente. Depois {price}/mês",
|    "yearly_name": "{price} / Ano",
|    "lifetime_name": "{price} / Vitalício",
|    "lifetime_subName": "Pagamento único"
|  },
|  "tr": {
|    "contents": [
|      "Tüm TV'ler için Güçlü AIO uzaktan kumanda",
|      "Herhangi bir akıllı TV'yi anında bağlayın ve kontrol edin, istediğiniz zaman istediğiniz yerde",
|      "100% REKLAM YOK 0 reklam müdahalesiyle deneyiminizin tadını çıkarın"
|    ],
|    "title": "TÜM-İN-BİR ULTRA EVRENSEL UZAKTAN KUMANDA",
|    "description": [
|      "Tüm TV markalarını kolayca bağlayın ve kontrol edin",
|      "TV'nize yayınlanan VDO'lar, fotoğraflar, müzik",
|      "Pratik, akıllı ve stabil"
|    ],
|    "weekly_name": "{price} / Hafta",
|    "monthly_name": "{price} / Ay",
|    "monthly_subName": "3 günlük ÜCRETSİZ deneme",
|    "monthly_trialText": "{daytrial} gün ücretsiz deneyin. Sonra {price}/ay",
|    "yearly_name": "{price} / Yıl",
|    "lifetime_name": "{price} / Ömür Boyu",
|    "lifetime_subName": "Tek Seferlik Ödeme"
|  },
|  "ko": {
|    "contents": [
|      "모든 TV를 위한 강력한 AIO 원격 제어기",
|      "어디서든 언제든 모든 스마트 TV를 즉시 연결하고 제어할 수 있습니다.",
|      "100% 광고 없이 광고 없는 환경에서 경험을 완전히 즐기세요"
|    ],
|    "title": "모든 기기를 제어하는 궁극의 원격 제어기",
|    "description": [
|      "모든 TV 브랜드를 쉽게 연결하고 제어하세요",
|      "TV에 영상, 사진, 음악 전송",
|      "편리하고 스마트하며 안정적입니다."
|    ],
|    "weekly_name": "{price} / 주",
|    "monthly_name": "{price} / 월",
|    "monthly_subName": "3일 무료 평가판",
|    "monthly_trialText": "{daytrial}일 동안 무료로 사용해 보세요. 그 후 {price}/월",
|    "yearly_name": "{price} / 년",
|    "lifetime_name": "{price} / 평생 이용",
|    "lifetime_subName": "일회성 결제"
|  },
|  "ja": {
|    "contents": [
|      "すべてのテレビに対応した強力なAIOリモコン",
|      "いつでもどこでもすべてのスマートテレビを即座に接続して制御",
|      "広告なしで体験を完全に楽しむ"
|    ],
|    "title": "オールインワンリモコン",
|    "description": [
|      "すべてのテレビブランドを簡単に接続して制御",
|      "動画、写真、音楽をTVにキャスト",
|      "便利でスマート、安定した"
|    ],
|    "weekly_name": "{price} / 週",
|    "monthly_name": "{price} / 月",
|    "monthly_subName": "3日間の無料トライアル",
|    "monthly_trialText": "{daytrial}日間無料でお試しください。その後、{price}/月",
|    "yearly_name": "{price} / 年",
|    "lifetime_name": "{price} / ライフタイム",
|    "lifetime_subName": "一度払い"
|  },
|  "fr": {
|    "contents": [
|      "Télécommande AIO puissante pour toutes les télévisions",
|      "Connectez et contrôlez instantanément toutes les télévisions intelligentes n'importe où et à tout moment",
|      "100% SANS PUBLICITÉ Profitez pleinement de votre expérience sans aucune publicité"
|    ],
|    "title": "TÉLÉCOMMANDE UNIVERSELLE TOUT-EN-UN ULTRA",
|    "description": [
|      "Connexion facile et contrôle de toutes les marques de télévision",
|      "Vidéos, photos, musique diffusées sur votre téléviseur",
|      "Pratique, intelligent et stable"
|    ],
|    "weekly_name": "{price} / Semaine",
|    "monthly_name": "{price} / Mois",
|    "monthly_subName": "Essai gratuit de 3 jours",
|    "monthly_trialText": "Essayez {daytrial} jours gratuitement. Ensuite {price}/mois",
|    "yearly_name": "{price} / An",
|    "lifetime_name": "{price} à vie",
|    "lifetime_subName": "Paiement unique"
|  },
|  "it": {
|    "contents": [
|      "Potente telecomando AIO per tutte le TV",
|      "Collega istantaneamente e controlla qualsiasi smart TV ovunque e in qualsiasi momento",
|      "100% SENZA PUBBLICITÀ Goditi appieno la tua esperienza senza alcuna interferenza pubblicitaria"
|    ],
|    "title": "CONTROLLO REMOTO UNIVERSALE TUTTO IN UNO ULTRA",
|    "description": [
|      "Collega e controlla facilmente tutte le marche di TV",
|      "Video, foto, musica trasmesse sulla tua TV",
|      "Comodo, intelligente e stabile"
|    ],
|    "weekly_name": "{price} / Settimana",
|    "monthly_name": "{price} / Mese",
|    "monthly_subName": "Prova gratuita di 3 giorni",
|    "monthly_trialText": "Prova {daytrial} giorni gratuitamente. Poi {price}/mese",
|    "yearly_name": "{price} / Anno",
|    "lifetime_name": "{price} a vita",
|    "lifetime_subName": "Pagamento unico"
|  },
|  "de": {
|    "contents": [
|      "Leistungsstarker AIO-Fernbedienung für alle Fernseher",
|      "Sofortige Verbindung und Steuerung aller Smart-TVs überall und jederzeit",
|      "100% WERBEFREI Genießen Sie Ihre Erfahrung vollständig ohne Werbeeinblendungen"
|    ],
|    "title": "UNIVERSAL FERNBEDIENUNG ALLES IN EINEM ULTRA",
|    "description": [
|      "Einfaches Verbinden und Steuern aller TV-Marken",
|      "VDOs, Fotos, Musik auf Ihren Fernseher übertragen",
|      "Bequem, intelligent und stabil"
|    ],
|    "weekly_name": "{price} / Woche",
|    "monthly_name": "{price} / Monat",
|    "monthly_subName": "Kostenlose Testversion für 3 Tage",
|    "monthly_trialText": "Probieren Sie {daytrial} Tage kostenlos aus. Dann {price}/Monat",
|    "yearly_name": "{price} / Jahr",
|    "lifetime_name": "{price} / Lebenslang",
|    "lifetime_subName": "Einmalige Zahlung"
|  },
|  "pl": {
|    "contents": [
|      "Potężny pilot AIO do wszystkich telewizorów",
|      "Natychmiastowe połączenie i sterowanie dowolnymi inteligentnymi telewizorami w dowolnym miejscu i czasie",
|      "100% BEZ REKLAM Ciesz się w pełni swoim doświadczeniem bez ingerencji reklam"
|    ],
|    "title": "UNIWERSALNY PILOT WSZYSTKO W JEDNYM ULTRA",
|    "description": [
|      "Łatwe połączenie i sterowanie wszystkimi markami telewizorów",
|      "Przesyłanie VDOs, zdjęć i muzyki na Twój telewizor",
|      "Wygodne, inteligentne i stabilne"
|    ],
|    "weekly_name": "{price} / Tydzień",
|    "monthly_name": "{price} / Miesiąc",
|    "monthly_subName": "3-dniowa BEZPŁATNA wersja próbna",
|    "monthly_trialText": "Wypróbuj {daytrial} dni za darmo. Następnie {price}/miesiąc",
|    "yearly_name": "{price} / Rok",
|    "lifetime_name": "{price} / Dożywotnio",
|    "lifetime_subName": "Płatność jednorazowa"
|  },
|  "hi": {
|    "contents": [
|      "सभी टीवी के लिए शक्तिशाली एआईओ रिमोट",
|      "तुरंत कनेक्ट करें और किसी भी स्मार्ट टीवी को कहीं भी कभी भी नियंत्रित करें",
|      "100% विज्ञापन मुक्त अपने अनुभव का पूरा आनंद लें"
|    ],
|    "title": "यूनिवर्सल रिमोट एक ही में सभी टीवी नियंत्रित करें",
|    "description": [
|      "सभी टीवी ब्रांड्स को आसानी से कनेक्ट और नियंत्रित करें",
|      "वीडियो, फोटो, संगीत को अपने टीवी पर कास्ट करें",
|      "सुविधाजनक, स्मार्ट और स्थिर"
|    ],
|    "weekly_name": "{price} / सप्ताह",
|    "monthly_name": "{price} / महीना",
|    "monthly_subName": "3 दिन की मुफ्त परीक्षण",
|    "monthly_trialText": "{daytrial} दिनों के लिए मुफ्त परीक्षण करें। फिर {price}/महीना",
|    "yearly_name": "{price} / साल",
|    "lifetime_name": "{price} / लाइफटाइम",
|    "lifetime_subName": "एक बार की भुगतान"
|  },
|  "ar": {
|    "contents": [
|      "ريموت قوي متعدد الاستخدامات لجميع أجهزة التلفزيون",
|      "الاتصال الفوري والتحكم في أي تلفزيون ذكي في أي مكان وفي أي وقت",
|      "100٪ خالٍ من الإعلانات استمتع بتجربتك بدون أي إعلانات مزعجة"
|    ],
|    "title": "تحكم عن بُعد شامل وعالمي لجميع التلفزيونات",
|    "description": [
|      "اتصال والتحكم السهل في جميع علامات التلفزيون",
|      "VDOs، الصور، وصب الموسيقى على تلفزيونك",
|      "مريح وذكي ومستقر"
|    ],
|    "weekly_name": "{price} / الأسبوع",
|    "monthly_name": "{price} / الشهر",
|    "monthly_subName": "تجربة مجانية لمدة 3 أيام",
|    "monthly_trialText": "جرب {daytrial} يومًا مجانًا. ثم {price}/شهر",
|    "yearly_name": "{price} / السنة",
|    "lifetime_name": "{price} / مدى الحياة",
|    "lifetime_subName": "دفعة واحدة"
|  },
|  "zh": {
|    "contents": [
|      "全电视机的强大AIO遥控器",
|      "立即连接和控制任何智能电视，随时随地",
|      "100％无广告 完全享受您的体验，无任何广告干扰"
|    ],
|    "title": "全功能通用遥控器",
|    "description": [
|      "轻松连接和控制所有电视品牌",
|      "将视频、照片、音乐投放到您的电视上",
|      "方便、智能、稳定"
|    ],
|    "weekly_name": "{price} / 周",
|    "monthly_name": "{price} / 月",
|    "monthly_subName": "3天免费试用",
|    "monthly_trialText": "免费尝试 {daytrial} 天，然后 {price}/月",
|    "yearly_name": "{price} / 年",
|    "lifetime_name": "{price} / 终身",
|    "lifetime_subName": "一次性付款"
|  },
|  "ru": {
|    "contents": [
|      "Мощный AIO-пульт для всех телевизоров",
|      "Мгновенно подключайтесь и управляйте любыми смарт-телевизорами в любое время и в любом месте",
|      "100% БЕЗ РЕКЛАМЫ Полностью наслаждайтесь своим опытом без рекламных вмешательств"
|    ],
|    "title": "УНИВЕРСАЛЬНЫЙ ПУЛЬТ ДИСТАНЦИОННОГО УПРАВЛЕНИЯ ВСЁ В ОДНОМ",
|    "description": [
|      "Простое подключение и управление всеми телевизорами",
|      "Видео, фотографии, музыка передаются на ваш телевизор",
|      "Удобно, умно и стабильно"
|    ],
|    "weekly_name": "{price} / Неделя",
|    "monthly_name": "{price} / Месяц",
|    "monthly_subName": "3 дня бесплатной пробной версии",
|    "monthly_trialText": "Попробуйте {daytrial} дней бесплатно. Потом {price}/месяц",
|    "yearly_name": "{price} / Год",
|    "lifetime_name": "{price} / Пожизненно",
|    "lifetime_subName": "Единовременный платеж"
|  }
|} """.trimMargin(),
    "intro_subscription_contents" to """
{
  "en": {
    "weekly_name": "{price} / Week",
    "monthly_name": "MONTHLY: {price}",
    "yearly_name": "YEARLY: {price}",
    "lifetime_name": "Lifetime Premium Access: {price}",
    "lifetime_subName": "One-Time payment",
    "highlighted_text": "Save {discount}%"
  },
  "es": {
    "weekly_name": "{price} / Semana",
    "monthly_name": "MENSUAL: {price}",
    "yearly_name": "ANUAL: {price}",
    "lifetime_name": "{price} para acceso premium de por vida"
  },
  "pt": {
    "weekly_name": "{price} / Semana",
    "monthly_name": "MENSAL: {price}",
    "yearly_name": "ANUAL: {price}",
    "lifetime_name": "{price} para Acesso Premium Vitalício"
  },
  "tr": {
    "weekly_name": "{price} / Hafta",
    "monthly_name": "AYLIK: {price}",
    "yearly_name": "YILLIK: {price}",
    "lifetime_name": "Ömür Boyu Premium Erişim İçin {price}"
  },
  "ko": {
    "weekly_name": "{price} / 주",
    "monthly_name": "월간: {price}",
    "yearly_name": "연간: {price}",
    "lifetime_name": "평생 프리미엄 이용을 위해 {price}"
  },
  "ja": {
    "weekly_name": "{price} / 週",
    "monthly_name": "月額: {price}",
    "yearly_name": "年間: {price}",
    "lifetime_name": "プレミアムアクセスのための{price}"
  },
  "fr": {
    "weekly_name": "{price} / Semaine",
    "monthly_name": "MENSUEL : {price}",
    "yearly_name": "ANNUEL : {price}",
    "lifetime_name": "{price} pour un accès premium à vie"
  },
  "it": {
    "weekly_name": "{price} / Settimana",
    "monthly_name": "MENSILE: {price}",
    "yearly_name": "ANNUALE: {price}",
    "lifetime_name": "{price} per l'accesso premium a vita"
  },
  "de": {
    "weekly_name": "{price} / Woche",
    "monthly_name": "MONATLICH: {price}",
    "yearly_name": "JÄHRLICH: {price}",
    "lifetime_name": "{price} für lebenslangen Premiumzugang"
  },
  "pl": {
    "weekly_name": "{price} / Tydzień",
    "monthly_name": "MIESIĘCZNIE: {price}",
    "yearly_name": "ROCZNIE: {price}",
    "lifetime_name": "{price} na dożywotni dostęp premium"
  },
  "hi": {
    "weekly_name": "{price} / सप्ताह",
    "monthly_name": "मासिक: {price}",
    "yearly_name": "वार्षिक: {price}",
    "lifetime_name": "{price} के लिए लाइफटाइम प्रीमियम एक्सेस"
  },
  "ar": {
    "weekly_name": "{price} / الأسبوع",
    "monthly_name": "شهريًا: {price}",
    "yearly_name": "سنويًا: {price}",
    "lifetime_name": "{price} للوصول المميز مدى الحياة"
  },
  "zh": {
    "weekly_name": "{price} / 每周",
    "monthly_name": "每月：{price}",
    "yearly_name": "每年：{price}",
    "lifetime_name": "{price} 终身高级访问"
  },
  "ru": {
    "weekly_name": "{price} / Неделя",
    "monthly_name": "ЕЖЕМЕСЯЧНО: {price}",
    "yearly_name": "ЕЖЕГОДНО: {price}",
    "lifetime_name": "{price} за Пожизненный премиум-доступ"
  }
}
    """.trimIndent(),
    "features_premium" to
            """
{
"bottom_tab_cast": false,
"bottom_tab_channel": false
}
    """.trimIndent(),
    "id_ads_remove_waterfal" to
            """{
  "BANNER_AD_UNIT_ID_ANDROID": "YOUR_BANNER_AD_UNIT_ID",
  "INTERSTITIAL_AD_UNIT_ID_ANDROID": "YOUR_INTERSTITIAL_AD_UNIT_ID",
  "AD_APP_ID_ANDROID": "YOUR_AD_APP_ID",
  "APP_OPEN_AD_UNIT_ID_ANDROID": "YOUR_APP_OPEN_AD_UNIT_ID"
}""".trimIndent(),
    "time_refresh_banner" to "15",
    "dialog_limit_usage" to """
{
  "background_url": "https://firebasestorage.googleapis.com/v0/b/app-bucket.example/o/20231101_AOS_SUR_Dialog-limit-usage_Opt1.png?alt=media&token=YOUR_STORAGE_TOKEN",
  "steps_show_dialog": 2,
  "contents": {
    "en": {
      "title": "Want no more ads?",
      "title_text_button": "Watch Video Ads",
      "description_text_button": "to get more free use"
    },
    "es": {
      "title": "¿Quieres no más anuncios?",
      "title_text_button": "Ver anuncios de video",
      "description_text_button": "para obtener más uso gratuito"
    },
    "pt": {
      "title": "Quer mais sem anúncios?",
      "title_text_button": "Ver Anúncios em Vídeo",
      "description_text_button": "para obter mais uso gratuito"
    },
    "tr": {
      "title": "Daha fazla reklam istemiyor musunuz?",
      "title_text_button": "Video Reklamlarını İzle",
      "description_text_button": "daha fazla ücretsiz kullanım için"
    },
    "ko": {
      "title": "더 이상 광고를 원하지 않으세요?",
      "title_text_button": "동영상 광고 시청",
      "description_text_button": "더 많은 무료 사용을 위해"
    },
    "ja": {
      "title": "もう広告は不要ですか？",
      "title_text_button": "動画広告を視聴する",
      "description_text_button": "より多くの無料利用を得るために"
    },
    "fr": {
      "title": "Vous ne voulez plus de publicités ?",
      "title_text_button": "Regarder les publicités vidéo",
      "description_text_button": "pour obtenir plus d'utilisation gratuite"
    },
    "it": {
      "title": "Non vuoi più pubblicità?",
      "title_text_button": "Guarda gli annunci video",
      "description_text_button": "per ottenere un uso gratuito in più"
    },
    "de": {
      "title": "Keine Werbung mehr?",
      "title_text_button": "Sieh dir Video-Anzeigen an",
      "description_text_button": "um mehr kostenlose Nutzung zu erhalten"
    },
    "pl": {
      "title": "Nie chcesz już więcej reklam?",
      "title_text_button": "Oglądaj reklamy wideo",
      "description_text_button": "aby uzyskać więcej bezpłatnego korzystania"
    },
    "hi": {
      "title": "और अधिक विज्ञापन नहीं चाहिए?",
      "title_text_button": "वीडियो विज्ञापन देखें",
      "description_text_button": "और नि: शुल्क उपयोग प्राप्त करने के लिए"
    },
    "ar": {
      "title": "هل ترغب في عدم الحصول على المزيد من الإعلانات؟",
      "title_text_button": "شاهد إعلانات الفيديو",
      "description_text_button": "للحصول على المزيد من الاستخدام المجاني"
    },
    "zh": {
      "title": "不再想要广告？",
      "title_text_button": "观看视频广告",
      "description_text_button": "获取更多免费使用"
    },
    "ru": {
      "title": "Хотите больше не видеть рекламу?",
      "title_text_button": "Смотреть видеорекламу",
      "description_text_button": "чтобы получить больше бесплатного использования"
    }
  }
}
    """.trimMargin(),
    "app_config" to
            """{"enableBrand":true}""",
    "dialog_limit_usage_items" to
        """
    [
      {
        "id": "weekly",
        "productId": "sony.remote.control.cast.sb.weekly",
        "isActive": false
      },
      {
        "id": "monthly",
        "productId": "sony.remote.control.cast.sb.monthly",
        "isActive": false
      },
      {
        "id": "yearly",
        "productId": "sony.remote.control.cast.sb.yearly",
        "isActive": false
      },
      {
        "id": "lifetime",
        "productId": "sony.remote.control.cast.consumable.non.lifetime",
        "isActive": true
      }
    ]
    """.trimIndent(),
    "show_intro_sub1" to true,
)
